/*
 * Exercises MainActivity's channel popup, IndividuationPopupView, on the 新闻 and 娱乐 tabs, and the
 * tab strips above their ViewPagers. Each test starts MainActivity with TabsInfo from a single
 * splash run, kept in a static field so later starts and restarts reuse it. The popup is opened
 * with its button, then worked with taps, edit mode and long-press drags fed as MotionEvents.
 * Moves only finish when the clock advances and frames are drawn, hence frames(). The assertions
 * compare the popup's adapters with the pager's titles, the strip's texts and the order saved in
 * preferences.
 */
package cn.dradario.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dradario.news.AppTestSupport;
import cn.dradario.news.R;
import cn.dradario.news.TabsInfo;
import cn.dradario.news.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The channel popup of the News and Magazine tabs, and the tab strips. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPopupJobsTest {
	/**
	 * Filled only while null, so every MainActivity, restarts included, gets the same tabs from
	 * one splash run.
	 */
	private static TabsInfo tabs;
	private MainActivity main;
	/**
	 * The popup openPopup last found, kept so tests can check that it closed.
	 */
	private PopupWindow window;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		main = startMain();
	}

	/** MainActivity with the tabs the splash screen fetched from the server stand-in. */
	private static MainActivity startMain() {
		if (tabs == null) {
			// Runs a full splash start and keeps the tabs it hands to MainActivity.
			tabs = (TabsInfo) AppTestSupport.splashToMain().getSerializableExtra(TabsInfo.class.getName());
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra(TabsInfo.class.getName(), tabs);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// Gives work the new activity posted 500 ms of main-looper time before it is used.
		idle(500);
		return activity;
	}

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private View tab(String tag) {
		// The fragment is then found by the same tag the tab host switched to.
		main.getFgTabHost().setCurrentTabByTag(tag);
		idle(100);
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	private IndividuationPopupView openPopup(View page, int buttonId) {
		page.findViewById(buttonId).performClick();
		idle(100);
		// The popup is the latest the application's shadow saw shown; isShowing confirms this
		// click opened it.
		window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		// Cast so the tests reach the popup's grids, adapters and edit state.
		return (IndividuationPopupView) window.getContentView();
	}

	/** Runs the moves' animations to their ends: the clock advances and frames are drawn. */
	private void frames(IndividuationPopupView popup) {
		// Eight rounds of 60 ms give 480 ms of clock, with a draw after each.
		for (int i = 0; i < 8; i++) {
			idle(60);
			for (View root : new View[] {main.getWindow().getDecorView(), popup.getRootView()}) {
				// Both the activity's window and the popup's are drawn into bitmaps of their own
				// size, so each frame is rendered.
				root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
	}

	private static void tap(android.widget.GridView grid, int position) {
		// The position is passed as the id as well.
		grid.performItemClick(grid.getChildAt(position), position, position);
		idle(100);
	}

	private static void touch(View grid, int action, int cellIndex) {
		View cell = ((ViewGroup) grid).getChildAt(cellIndex);
		long now = SystemClock.uptimeMillis();
		// getLeft and getTop are relative to the grid, so the event lands at the cell's centre in
		// the grid's own coordinates.
		MotionEvent e = MotionEvent.obtain(now, now, action, cell.getLeft() + cell.getWidth() / 2f,
				cell.getTop() + cell.getHeight() / 2f, 0);
		grid.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A long press on one cell, a move onto another, and the lift. */
	private void drag(IndividuationPopupView popup, int from, int to) {
		touch(popup.userGrid, MotionEvent.ACTION_DOWN, from);
		// A second of idling before the move lets the press count as a long press.
		idle(1000);
		touch(popup.userGrid, MotionEvent.ACTION_MOVE, to);
		// The drag's moves are animated, so frames run before the lift.
		frames(popup);
		touch(popup.userGrid, MotionEvent.ACTION_UP, to);
		idle(100);
	}

	private static String titles(OtherGridAdapter adapter) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(adapter.getTitleInfo(i).title);
		}
		return String.join(" ", out);
	}

	private static String pages(ViewPager pager) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			out.add(String.valueOf(pager.getAdapter().getPageTitle(i)));
		}
		return String.join(" ", out);
	}

	private static String strip(View indicator) {
		// The indicator's first child is the row holding one TextView per tab.
		ViewGroup strip = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			out.add(((TextView) strip.getChildAt(i)).getText().toString());
		}
		return String.join(" ", out);
	}

	private static String shown(ViewPager pager) {
		return String.valueOf(pager.getAdapter().getPageTitle(pager.getCurrentItem()));
	}

	@Test
	public void channelButtonOpensPopupAndTapShowsChannel() {
		View news = tab("新闻");
		IndividuationPopupView popup = openPopup(news, R.id.news_Individuation);
		// All five news channels start in the user grid and none in the other.
		assertEquals("头条 社会 科技 娱乐 体育", titles(popup.userAdapter));
		assertEquals("", titles(popup.otherAdapter));
		// Outside edit mode, a tap shows that channel and closes the popup.
		tap(popup.userGrid, 2);
		assertFalse(window.isShowing());
		assertEquals("科技", shown((ViewPager) news.findViewById(R.id.news_viewpager)));

		View magazine = tab("娱乐");
		popup = openPopup(magazine, R.id.magazine_Individuation);
		assertEquals("时尚 汽车 旅游", titles(popup.userAdapter));
		tap(popup.userGrid, 2);
		assertFalse(window.isShowing());
		assertEquals("旅游", shown((ViewPager) magazine.findViewById(R.id.magazine_viewpager)));
	}

	/** A second tap on 频道 closes the popup on both tabs: the head above the pages is its close zone. */
	@Test
	public void channelButtonAgainClosesPopup() {
		String[] tags = {"新闻", "娱乐"};
		int[] buttons = {R.id.news_Individuation, R.id.magazine_Individuation};
		for (int i = 0; i < 2; i++) {
			View page = tab(tags[i]);
			IndividuationPopupView popup = openPopup(page, buttons[i]);
			// The tap's point is the button's centre measured from the page's origin, sent to the
			// popup's root, whose head lies over the pages.
			View button = page.findViewById(buttons[i]);
			int[] at = new int[2];
			int[] origin = new int[2];
			button.getLocationInWindow(at);
			page.getLocationInWindow(origin);
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] - origin[0] + button.getWidth() / 2f,
						at[1] - origin[1] + button.getHeight() / 2f, 0);
				popup.getRootView().dispatchTouchEvent(e);
				e.recycle();
			}
			idle(100);
			assertFalse(window.isShowing());
			// The edit button still reads 编辑, the text it has outside edit mode.
			assertEquals("编辑", popup.editButton.getText().toString());
		}
	}

	@Test
	public void editModeMovesChannelsBetweenGrids() {
		IndividuationPopupView popup = openPopup(tab("新闻"), R.id.news_Individuation);
		popup.editButton.performClick();
		// Once edit mode is on, taps move channels between the grids instead of opening them.
		assertEquals("完成", popup.editButton.getText().toString());
		// Tapping user channel 2, 科技, moves it to the other grid.
		tap(popup.userGrid, 2);
		frames(popup);
		assertEquals("头条 社会 娱乐 体育", titles(popup.userAdapter));
		assertEquals("科技", titles(popup.otherAdapter));
		// Tapping it back appends it to the end of the user grid, not to its old place.
		tap(popup.otherGrid, 0);
		frames(popup);
		assertEquals("头条 社会 娱乐 体育 科技", titles(popup.userAdapter));
		assertEquals("", titles(popup.otherAdapter));
		// Edit mode has ended here, though the edit button was not clicked again.
		assertFalse(popup.editing);
		// The moved cell at index 4 is visible again once its animation has ended.
		assertEquals(View.VISIBLE, popup.userGrid.getChildAt(4).getVisibility());
	}

	@Test
	public void longPressDragReorders() {
		IndividuationPopupView popup = openPopup(tab("新闻"), R.id.news_Individuation);
		// Moving 社会 from 1 to 3 shifts 科技 and 娱乐 up one: 头条 科技 娱乐 社会 体育.
		drag(popup, 1, 3);
		assertEquals("头条 科技 娱乐 社会 体育", titles(popup.userAdapter));
		for (int i = 0; i < 5; i++) {
			assertEquals(View.VISIBLE, popup.userGrid.getChildAt(i).getVisibility());
		}
	}

	/** After a reorder the popup closes on a tap; pager, strip and the popup keep the order, also after a restart. */
	@Test
	public void savedOrderIsWhatPagerShowsAlsoAfterRestart() {
		View magazine = tab("娱乐");
		IndividuationPopupView popup = openPopup(magazine, R.id.magazine_Individuation);
		// Dragging 旅游 from 2 to 1 gives 时尚 旅游 汽车.
		drag(popup, 2, 1);
		// After the edit button is clicked, the tap on 2 opens 汽车 and closes the popup.
		popup.editButton.performClick();
		tap(popup.userGrid, 2);
		assertFalse(window.isShowing());
		assertEquals("汽车", shown((ViewPager) magazine.findViewById(R.id.magazine_viewpager)));
		// Checked before any restart and after a first one, then a second restart precedes the
		// popup check below; the tabs are identical each time, so only the saved order can reorder
		// them.
		for (int restart = 0; restart < 2; restart++) {
			assertEquals("时尚 旅游 汽车", pages((ViewPager) magazine.findViewById(R.id.magazine_viewpager)));
			assertEquals("时尚 旅游 汽车", strip(magazine.findViewById(R.id.magazine_indicator)));
			// The order is saved per index in individuation_magazine; index 2 holds 汽车.
			assertEquals("汽车", main.getSharedPreferences("individuation_magazine", 0).getString("2", null));
			main = startMain();
			magazine = tab("娱乐");
		}
		assertEquals("时尚 旅游 汽车", titles(openPopup(magazine, R.id.magazine_Individuation).userAdapter));
	}

	@Test
	public void tabStripClickShowsPageAndReselectReachesListener() {
		View news = tab("新闻");
		TabPageIndicator indicator = (TabPageIndicator) news.findViewById(R.id.news_indicator);
		ViewGroup strip = (ViewGroup) indicator.getChildAt(0);
		final List<Integer> reselected = new ArrayList<>();
		// Set directly to record the indices it receives.
		indicator.tabReselectedListener = reselected::add;
		strip.getChildAt(3).performClick();
		idle(100);
		assertEquals("娱乐", shown((ViewPager) news.findViewById(R.id.news_viewpager)));
		assertTrue(strip.getChildAt(3).isSelected());
		// The first click selects tab 3 and reports no reselect; the second, on the same tab,
		// reports 3.
		assertEquals(Collections.emptyList(), reselected);
		strip.getChildAt(3).performClick();
		assertEquals(Collections.singletonList(3), reselected);
	}

	/** The first channel neither leaves nor moves; whatever moves, each channel is in one list once. */
	@Test
	public void firstChannelStaysAndBothListsStayWhole() {
		IndividuationPopupView popup = openPopup(tab("新闻"), R.id.news_Individuation);
		// Dragging onto position 0 changes nothing, and 头条 stays first.
		drag(popup, 2, 0);
		assertEquals("头条 社会 科技 娱乐 体育", titles(popup.userAdapter));
		// A tap on 头条 moves nothing either.
		tap(popup.userGrid, 0);
		frames(popup);
		assertEquals("头条 社会 科技 娱乐 体育", titles(popup.userAdapter));
		// Each tap on 1 moves out the channel there, 社会, then 科技, then 娱乐, leaving 头条 体育; tapping
		// the other grid's 1, 科技, brings it back to the end.
		for (int i = 0; i < 3; i++) {
			tap(popup.userGrid, 1);
			frames(popup);
		}
		tap(popup.otherGrid, 1);
		frames(popup);
		assertEquals("头条 体育 科技", titles(popup.userAdapter));
		assertEquals("社会 娱乐", titles(popup.otherAdapter));
		// Dismissing the window directly is enough for the pager to take up the new order.
		window.dismiss();
		assertEquals("头条 体育 科技", pages((ViewPager) main.getSupportFragmentManager()
				.findFragmentByTag("新闻").getView().findViewById(R.id.news_viewpager)));
	}
}
