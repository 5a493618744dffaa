/*
 * Tests the page tabs of MainActivity: 新闻, 娱乐, 读图 and 购物 hold WebPageFragment pages in
 * MediaPagerAdapter pagers. The helpers switch tabs while idling the main looper, read a page's
 * WebView and its JavaScript bridge, test whether a pager takes a touch, and press back. The tests
 * cover loaded urls and MobclickAgent page records, the bridge messages that set the article, bars
 * and count, the error layout, the back-key sequence, a channel order saved in SharedPreferences,
 * and reloads once AppConstants.refreshInterval has passed. open must run first, because the other
 * helpers read the main field.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.js.WebViewSetting;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PageTabsJobsTest {
	/**
	 * Set by open and read by tab and back.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		// The page name is static, so it is cleared so that no test starts with a value left by
		// another.
		AppConstants.currentPageName = "";
	}

	private MainActivity open() {
		main = AppTestSupport.openMain();
		return main;
	}

	private <T> T tab(String tag) {
		main.getFgTabHost().setCurrentTabByTag(tag);
		ShadowLooper.idleMainLooper();
		// The cast to T is unchecked: the caller's expected type must match the fragment under
		// that tag, or a ClassCastException is thrown at the caller's assignment.
		@SuppressWarnings("unchecked")
		T fragment = (T) main.getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}

	private static WebView page(MediaPagerAdapter adapter, int i) {
		// The WebView is the webView field of the fragment at that position.
		return ((WebPageFragment) adapter.getFragment(i)).webView;
	}

	private static String loaded(MediaPagerAdapter adapter, int i) {
		return shadowOf(page(adapter, i)).getLastLoadedUrl();
	}

	private static WebViewSetting.Bridge bridge(WebView webView) {
		return (WebViewSetting.Bridge) shadowOf(webView).getJavascriptInterface(WebViewSetting.BRIDGE_NAME);
	}

	private static boolean swipes(View pager) {
		long t = SystemClock.uptimeMillis();
		// A pager that takes the ACTION_DOWN returns true from onTouchEvent and a locked pager
		// returns false; that is how swipes tells the two apart.
		return pager.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
	}

	private boolean back() {
		// Sends only the key-down event straight to onKeyDown; the return value shows whether the
		// activity consumed it.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void newsTabLoadsSignedPagesAndIndicatorSwitchesAndTracksThem() {
		open();
		NewsFragment news = tab("新闻");
		MediaPagerAdapter adapter = news.pageController.getPagerAdapter();
		assertEquals(5, adapter.getCount());
		// The first page's url carries the channel id headline and a ud parameter.
		assertTrue(loaded(adapter, 0), loaded(adapter, 0).startsWith("http://news.portal.example:90/page?id=headline&ud="));
		assertTrue(MobclickAgent.getRecords().contains("onPageStart:新闻-头条"));

		ViewGroup strip = (ViewGroup) news.indicator.getChildAt(0);
		// The indicator's first child is the title strip. Clicking child 2 selects page 2, 科技,
		// which ends the 新闻-头条 record and starts 新闻-科技.
		strip.getChildAt(2).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, news.pageController.getViewPager().getCurrentItem());
		List<String> records = MobclickAgent.getRecords();
		assertEquals("onPageStart:新闻-科技", records.get(records.size() - 1));
		assertTrue(records.contains("onPageEnd:新闻-头条"));
		assertTrue(loaded(adapter, 2).startsWith("http://news.portal.example:90/page?id=tech&"));

		// A page handed another channel after its view exists loads that channel.
		((WebPageFragment) adapter.getFragment(0)).loadNews(main.getTabData().xinwenInfos[2], main.getTabData().appKey);
		// loadNews on a page that already has a view loads the given channel: index 2 gives
		// id=tech.
		assertTrue(loaded(adapter, 0).contains("id=tech&"));
	}

	/** 娱乐, 读图 and 购物 each show their pages; only Shopping's pager does not swipe. */
	@Test
	public void magazinePictureAndShoppingTabsShowTheirPages() {
		open();
		MagazineFragment magazine = tab("娱乐");
		assertEquals(3, magazine.pagerController.getPagerAdapter().getCount());
		assertTrue(loaded(magazine.pagerController.getPagerAdapter(), 0).contains("id=fashion&"));
		assertTrue(swipes(magazine.pagerController.getViewPager()));
		PictureFragment picture = tab("读图");
		assertEquals(1, picture.controller.getPagerAdapter().getCount());
		assertTrue(loaded(picture.controller.getPagerAdapter(), 0).contains("id=pictures&"));
		ShoppingFragment shopping = tab("购物");
		MediaPagerAdapter adapter = (MediaPagerAdapter) shopping.viewPager.getAdapter();
		assertTrue(loaded(adapter, 0).contains("id=shopping&"));
		// Shopping's pager refuses the touch even though it has a page.
		assertFalse(swipes(shopping.viewPager));
		assertTrue(MobclickAgent.getRecords().contains("onPageStart:购物-购物"));
	}

	/** The page tells the app its article and asks for the bars and the comment count, as its script would. */
	@Test
	public void pageBridgeFillsTheArticleAndDrivesTheFooter() {
		open();
		NewsFragment news = tab("新闻");
		WebView webView = page(news.pageController.getPagerAdapter(), 0);
		WebViewSetting.Bridge bridge = bridge(webView);
		bridge.setArticle("1001", "城市地铁新线今日开通", "http://news.portal.example:90/page?id=1001", "news", "acc");
		bridge.setCommentCount(3);
		ShadowLooper.idleMainLooper();
		ArticleBean article = news.pageController.getArticle();
		assertEquals("1001", article.getArticleId());
		assertEquals("news", article.getType());
		// The count 3 becomes the badge text and makes the badge visible.
		assertEquals("3", news.pageController.getCommentNumberText().getText().toString());
		assertEquals(View.VISIBLE, news.pageController.getCommentNumberText().getVisibility());
	}

	/** Messages 0-6 of the bridge, as the news, picture and shopping handlers act on them. */
	@Test
	public void bridgeMessagesHideAndShowBarsCommentBarAndCount() {
		open();
		NewsFragment news = tab("新闻");
		WebViewSetting.Bridge bridge = bridge(page(news.pageController.getPagerAdapter(), 0));
		bridge.hideBars();
		bridge.hideCommentBar();
		bridge.setCommentCount(0);
		ShadowLooper.idleMainLooper();
		// hideBars hides the head layout and the tab host and locks the pager, hideCommentBar
		// hides the comment layout, and a count of 0 hides the badge.
		assertEquals(View.GONE, news.headLayout.getVisibility());
		assertEquals(View.GONE, main.getFgTabHost().getVisibility());
		assertFalse(swipes(news.pageController.getViewPager()));
		assertEquals(View.GONE, news.pageController.getWebviewCommentLayout().getVisibility());
		assertEquals(View.GONE, news.pageController.getCommentNumberText().getVisibility());
		bridge.showBars();
		bridge.showCommentBar();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, news.headLayout.getVisibility());
		assertEquals(View.VISIBLE, main.getFgTabHost().getVisibility());
		assertTrue(swipes(news.pageController.getViewPager()));
		assertEquals(View.VISIBLE, news.pageController.getWebviewCommentLayout().getVisibility());

		FloatPromptManager.getInstance(main).addCollected("1002");
		bridge.setArticle("1002", "t", "c", "news", "a");
		ShadowLooper.idleMainLooper();
		// With 1002 marked collected, its article shows acollect. Switching the same page to 1001
		// shows collect, so the icon follows every setArticle call.
		assertEquals(R.drawable.acollect, shadowOf(news.pageController.getFavoriteIcon().getDrawable()).getCreatedFromResId());
		bridge.setArticle("1001", "t", "c", "news", "a");
		ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.collect, shadowOf(news.pageController.getFavoriteIcon().getDrawable()).getCreatedFromResId());
	}

	/** The 读图 tab removed and added again keeps one page a channel. */
	@Test
	public void pictureTabAddedAgainKeepsOnePageAChannel() {
		open();
		PictureFragment picture = tab("读图");
		FragmentManager fm = main.getSupportFragmentManager();
		fm.beginTransaction().remove(picture).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().add(R.id.main_frame, picture, "读图").commit();
		fm.executePendingTransactions();
		// The same fragment instance is removed and added again; a count of 2 would mean its
		// channel's page was added a second time.
		assertEquals(1, picture.controller.getPagerAdapter().getCount());
	}

	/** Tab data with an empty shopping list: the 购物 tab opens with no page and tracks none. */
	@Test
	public void shoppingTabWithNoChannelsOpens() {
		// Replaces the shopping channel list in StubServer's data before MainActivity fetches the
		// tabs.
		StubServer.data().put("shoppingTabs", new ArrayList<Object>());
		open();
		ShoppingFragment shopping = tab("购物");
		assertEquals(0, shopping.viewPager.getAdapter().getCount());
		assertFalse(MobclickAgent.getRecords().toString().contains("购物-"));
	}

	/** With two shopping tabs, hiding the bars hides the indicator and leaves the page shown. */
	@Test
	@SuppressWarnings("unchecked")
	public void shoppingHideBarsKeepsThePageShown() {
		List<Map<String, Object>> shopping = (List<Map<String, Object>>) StubServer.data().get("shoppingTabs");
		// Copies the first shopping entry and sets the copy's key a to 特卖, giving two shopping
		// channels.
		shopping.add(new HashMap<String, Object>(shopping.get(0)));
		shopping.get(1).put("a", "特卖");
		open();
		ShoppingFragment fragment = tab("购物");
		bridge(page((MediaPagerAdapter) fragment.viewPager.getAdapter(), 0)).hideBars();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, fragment.viewPager.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.shopping_indicator).getVisibility());
	}

	@Test
	public void pageErrorShowsErrorLayoutWhoseButtonsReloadAndOpenSettings() {
		open();
		NewsFragment news = tab("新闻");
		WebView webView = page(news.pageController.getPagerAdapter(), 0);
		ShadowWebView shadow = shadowOf(webView);
		// The WebView's parent holds the error layout and its two buttons.
		View root = (View) webView.getParent();
		// Error code -2 is WebViewClient's host-lookup error, reported with the last loaded url.
		shadow.getWebViewClient().onReceivedError(webView, -2, "host lookup", shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, root.findViewById(R.id.error_layout).getVisibility());
		assertEquals(View.GONE, webView.getVisibility());

		// The success callbacks run first; the refresh click then ends with the error layout gone
		// and the WebView shown.
		shadow.performSuccessfulPageLoadClientCallbacks();
		root.findViewById(R.id.webview_refresh).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, root.findViewById(R.id.error_layout).getVisibility());
		assertEquals(View.VISIBLE, webView.getVisibility());

		root.findViewById(R.id.webview_change_setting).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void backClosesCommentBarThenGoesBackInPageThenNeedsTwoPresses() {
		open();
		NewsFragment news = tab("新闻");
		news.pageController.inputBar.setVisibility(View.VISIBLE);
		// With the input bar open, back is consumed only to close the bar, with no exit toast.
		assertTrue(back());
		assertEquals(View.GONE, news.pageController.inputBar.getVisibility());
		assertNull(ShadowToast.getTextOfLatestToast());

		WebView webView = page(news.pageController.getPagerAdapter(), 0);
		shadowOf(webView).setCanGoBack(true);
		// When the WebView can go back, back calls goBack once and still shows no toast.
		back();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertNull(ShadowToast.getTextOfLatestToast());

		shadowOf(webView).setCanGoBack(false);
		// Without history, the first back shows the exit toast and keeps the activity; a second
		// back right after finishes it.
		back();
		assertEquals("再按一次退出资讯宝", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	/** A second back after the 2 s have passed only shows the toast again. */
	@Test
	public void backAfterTwoSecondsStartsOver() {
		open();
		tab("新闻");
		back();
		ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
		back();
		assertFalse(main.isFinishing());
		// The second back, sent after 2000 ms, counted as a first press again, so only this third
		// back finishes.
		back();
		assertTrue(main.isFinishing());
	}

	/** The user's saved channel order (the individuation popup's prefs) orders the news pages; unknown titles drop out. */
	@Test
	public void savedChannelOrderOrdersTheNewsPages() {
		SharedPreferences.Editor saved = RuntimeEnvironment.getApplication()
				.getSharedPreferences("individuation_news", Context.MODE_PRIVATE).edit();
		// Saved as a size followed by titles at indexes 0 to size - 1. 旧频道 is not a server channel
		// and drops out, leaving 科技 and 头条 in the saved order.
		saved.putInt("size", 3).putString("0", "科技").putString("1", "旧频道").putString("2", "头条").commit();
		open();
		MediaPagerAdapter adapter = ((NewsFragment) tab("新闻")).pageController.getPagerAdapter();
		assertEquals(2, adapter.getCount());
		assertEquals("科技", adapter.getPageTitle(0));
		assertEquals("头条", adapter.getPageTitle(1));
		assertTrue(loaded(adapter, 0).contains("id=tech&"));
	}

	/** Saved orders none of whose titles the server still sends show every page in server order. */
	@Test
	public void staleSavedOrdersShowEveryPage() {
		// Each saved order holds only an unknown title. With nothing matching, all 5 news and 3
		// magazine channels show instead of none.
		for (String prefs : new String[] {"individuation_news", "individuation_magazine"})
			RuntimeEnvironment.getApplication().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit()
					.putInt("size", 1).putString("0", "旧频道").commit();
		open();
		assertEquals(5, ((NewsFragment) tab("新闻")).pageController.getPagerAdapter().getCount());
		assertEquals(3, ((MagazineFragment) tab("娱乐")).pagerController.getPagerAdapter().getCount());
	}

	/** Coming back to a page reloads it once refreshInterval has passed since it was shown, and not before. */
	@Test
	public void returningToAPageReloadsItOnlyAfterTheRefreshInterval() {
		open();
		NewsFragment news = tab("新闻");
		WebView webView = page(news.pageController.getPagerAdapter(), 0);
		tab("娱乐");
		tab("新闻");
		// Leaving and coming straight back does not reload, because the page was shown moments
		// ago.
		assertEquals(0, shadowOf(webView).getReloadInvocations());
		// Backdates 头条's refresh time, stored as a string of milliseconds, by exactly
		// refreshInterval, so the next return reloads once.
		AppConstants.refreshTimes.put("头条", String.valueOf(System.currentTimeMillis() - AppConstants.refreshInterval));
		tab("娱乐");
		tab("新闻");
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		tab("娱乐");
		tab("新闻");
		// The count stays at 1, so the reload set a fresh time for the page.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}
}
