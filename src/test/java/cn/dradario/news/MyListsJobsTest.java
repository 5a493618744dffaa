/*
 * Tests the favourites and comments lists opened from the 发现 tab. Data is seeded through ApiClient
 * before the screen opens, and the screen is reached by tapping a Find row in a fresh
 * MainActivity. The inner ListView of the PullToRefreshListView is then polled until its adapter
 * holds the expected count. Rows are tapped to open pages, checked in edit mode and deleted, while
 * the toast, the 已选 counter, StubServer's records and the user's counts are followed.
 * pullDownForPage2 drives a pull gesture with raw touch events to load the 21st row.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.MyCommentActivity;
import cn.dradario.news.activity.MyfavoriteActivity;
import cn.dradario.news.activity.SkipActivity;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The Find tab's lists: my favourites (MyfavoriteActivity) and my comments (MyCommentActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyListsJobsTest {
	/**
	 * A second article url; articles added with an empty url show 网页已被删除 when tapped.
	 */
	static final String PAGE_2 = "http://news.portal.example:90/page?id=1002";

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
	}

	/**
	 * Builds an article titled 文章 + id with content 评 + id: id 1003 gives 文章1003 and 评1003. The
	 * comment list reads that content back as each item's key.
	 */
	static ArticleBean article(String id, String url) {
		ArticleBean bean = new ArticleBean(id, "文章" + id, url, "news", "acc" + id);
		bean.setContent("评" + id);
		return bean;
	}

	/** Taps a Find tab row and returns what it started. */
	static Intent tapFindRow(MainActivity main, int id) {
		main.getFgTabHost().setCurrentTabByTag("发现");
		// Idles the main looper so the 发现 fragment's view exists before the row is looked up.
		ShadowLooper.idleMainLooper();
		main.getSupportFragmentManager().findFragmentByTag("发现").getView().findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	static <T extends Activity> T openFromFind(Class<T> type, int id) {
		// Each call opens a new MainActivity, so the intent is popped from that fresh instance.
		Intent started = tapFindRow(FooterJobsTest.openMain(), id);
		assertEquals(type.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(type, started).setup().get();
	}

	static ListView list(Activity screen, int id) {
		// The rows live in the ListView that PullToRefreshListView returns from
		// getRefreshableView.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	static boolean shows(ListView view, int count) {
		// Returns false if the adapter count is not reached within 10000 ms; callers assert on the
		// result.
		return AppTestSupport.idleUntil(() -> view.getAdapter().getCount() == count, 10000);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void tapRow(ListView view, int position) {
		// Passes the child at the same index as the row view, so the position must be among the
		// rows laid out.
		view.performItemClick(view.getChildAt(position), position, position);
	}

	/** Ticks the check box of a visible row. */
	static void check(ListView view, int position, int boxId) {
		// The 50 ms idle runs posted work before the row's check box is looked up; the idle after
		// the click lets the 已选 counter update.
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		view.getChildAt(position).findViewById(boxId).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Clicks delete, waits until only the remaining rows show, and expects 删除成功.
	 */
	static void delete(Activity screen, int id, int remaining, ListView view) {
		screen.findViewById(id).performClick();
		assertTrue(shows(view, remaining));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myFavouritesOpenSelectAndDelete() {
		FooterJobsTest.signIn("13800000021");
		// Added in the order 1002, 1001, 1003. The list shows the newest first, so row 0 is 1003,
		// row 1 is 1001 with PAGE_URL, and row 2 is 1002 with the empty url.
		ApiClient.getInstance().addCollection(article("1002", ""));
		ApiClient.getInstance().addCollection(article("1001", FooterJobsTest.PAGE_URL));
		ApiClient.getInstance().addCollection(article("1003", PAGE_2));
		MyfavoriteActivity screen = openFromFind(MyfavoriteActivity.class, R.id.find_myfavorite);
		ListView view = list(screen, R.id.activity_myfavorite_listview);
		assertTrue(shows(view, 3));
		assertEquals("文章1003", ((FavoriteItem) view.getAdapter().getItem(0)).getTitle());

		tapRow(view, 1);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(SkipActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(FooterJobsTest.PAGE_URL, page.getStringExtra("url"));
		tapRow(view, 2);
		assertEquals("网页已被删除", ShadowToast.getTextOfLatestToast());

		// item_head_right turns on edit mode and shows the control bar with the select-all box,
		// the counter and delete.
		screen.findViewById(R.id.item_head_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_myfavorite_control).getVisibility());
		check(view, 0, R.id.item_favorite_checkbox);
		assertEquals("已选1条", text(screen, R.id.activity_myfavorite_control_flag));
		// Deleting row 0 (1003) leaves 2 rows and resets the counter, and the collect count
		// follows: 3 - 1 = 2.
		delete(screen, R.id.activity_myfavorite_del, 2, view);
		assertEquals("已选0条", text(screen, R.id.activity_myfavorite_control_flag));
		assertEquals(2, NTApplication.getUserInfo().getCollectCount());

		// The control bar's box selects all remaining rows, 2 here; deleting them empties both the
		// list and StubServer.
		screen.findViewById(R.id.activity_myfavorite_control_checkbox).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("已选2条", text(screen, R.id.activity_myfavorite_control_flag));
		delete(screen, R.id.activity_myfavorite_del, 0, view);
		assertTrue(StubServer.collections().isEmpty());
		assertEquals(0, NTApplication.getUserInfo().getCollectCount());
	}

	@Test
	public void myCommentsOpenSelectAndDelete() {
		FooterJobsTest.signIn("13800000022");
		// Added 1001, 1002, 1003; newest first gives 1003, 1002, 1001, so row 1 has the empty url.
		ApiClient.getInstance().addComment(article("1001", FooterJobsTest.PAGE_URL));
		ApiClient.getInstance().addComment(article("1002", ""));
		ApiClient.getInstance().addComment(article("1003", PAGE_2));
		MyCommentActivity screen = openFromFind(MyCommentActivity.class, R.id.find_mycomment);
		ListView view = list(screen, R.id.activity_mycomment_listview);
		assertTrue(shows(view, 3));
		AppInfo newest = (AppInfo) view.getAdapter().getItem(0);
		assertEquals("文章1003", newest.getTitle());
		assertEquals("评1003", newest.getKey());

		tapRow(view, 0);
		assertEquals(PAGE_2, shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
		tapRow(view, 1);
		assertEquals("网页已被删除", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.item_head_right).performClick();
		// Checking rows 2 and 1 gives 已选2条. A second tap on row 1 unchecks it, leaving only row 2,
		// which is 1001.
		check(view, 2, R.id.item_mycomment_checkbox);
		check(view, 1, R.id.item_mycomment_checkbox);
		assertEquals("已选2条", text(screen, R.id.activity_mycomment_control_flag));
		check(view, 1, R.id.item_mycomment_checkbox);
		assertEquals("已选1条", text(screen, R.id.activity_mycomment_control_flag));
		delete(screen, R.id.activity_mycomment_del, 2, view);
		// With 1001 deleted the rows are 1003 and 1002, so row 1's key is 评1002 and the read count
		// falls from 3 to 2.
		assertEquals("评1002", ((AppInfo) view.getAdapter().getItem(1)).getKey());
		assertEquals(2, NTApplication.getUserInfo().getReadCount());

		screen.findViewById(R.id.activity_mycomment_control_checkbox).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("已选2条", text(screen, R.id.activity_mycomment_control_flag));
		delete(screen, R.id.activity_mycomment_del, 0, view);
		assertEquals(0, NTApplication.getUserInfo().getReadCount());
		assertTrue(StubServer.comments().isEmpty());
	}

	/**
	 * 21 favourites and 21 comments: page 1 shows 20; a pull down at the top loads page 2, whose
	 * row is added on the main thread.
	 */
	@Test
	public void pullDownLoadsTheNextPage() throws Exception {
		FooterJobsTest.signIn("13800000023");
		// 21 items: 20 fill the first page, and the oldest, 2001, arrives with page 2 at index 20.
		for (int i = 1; i <= 21; i++) {
			ApiClient.getInstance().addCollection(article(String.valueOf(2000 + i), PAGE_2));
			ApiClient.getInstance().addComment(article(String.valueOf(2000 + i), PAGE_2));
		}
		ListView view = pullDownForPage2(openFromFind(MyfavoriteActivity.class, R.id.find_myfavorite),
				R.id.activity_myfavorite_listview);
		assertEquals("文章2001", ((FavoriteItem) view.getAdapter().getItem(20)).getTitle());
		view = pullDownForPage2(openFromFind(MyCommentActivity.class, R.id.find_mycomment), R.id.activity_mycomment_listview);
		assertEquals("文章2001", ((AppInfo) view.getAdapter().getItem(20)).getTitle());
	}

	static ListView pullDownForPage2(Activity screen, int id) throws InterruptedException {
		ListView view = list(screen, id);
		assertTrue(shows(view, 20));
		ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(id);
		// Down at y 10, moves to 200 and 400, and release, all at x 50 with one timestamp: a pull
		// down from the top of the list.
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200},
				{MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
		}
		// Right after the gesture, the count must still be 20.
		rowsWaitForTheMainThread(view, 20);
		assertTrue(shows(view, 21));
		return view;
	}

	/** A page loaded off the main thread changes no row until the main thread hands it on. */
	static void rowsWaitForTheMainThread(ListView view, int count) throws InterruptedException {
		// Sleeps the test thread for a second without idling the main looper. A page loaded in the
		// background has time to finish, but the adapter count must still equal count.
		Thread.sleep(1000);
		assertEquals(count, view.getAdapter().getCount());
	}

	/** Signed out, both Find rows open LoginActivity instead of the lists. */
	@Test
	public void signedOutFindRowsOpenLogin() {
		// No signIn here, so both rows see a signed-out app.
		MainActivity main = FooterJobsTest.openMain();
		for (int id : new int[] {R.id.find_myfavorite, R.id.find_mycomment}) {
			assertEquals(LoginActivity.class.getName(), tapFindRow(main, id).getComponent().getClassName());
		}
	}
}
