/*
 * Drives SplashActivity under Robolectric against StubServer's data to check what a start does. A
 * first start saves the fetched tabs to preferences and opens MainActivity. A later start opens
 * MainActivity from the cached tabs after about three seconds, while a fresh fetch replaces the
 * cache. An offline start shows a failure view and a settings dialog. A splash ad whose picture is
 * in the disk cache is shown, counted down, reported and opened on tap. Time moves only as the
 * main looper is idled, and edits to StubServer.data() come before the splash is built so that
 * start sees them.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.SkipActivity;
import cn.dradario.news.activity.SplashActivity;
import cn.dradario.news.js.WebViewSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {
	@Before
	public void setUp() {
		// Clears app state between tests; cachedTabs stays null until a start in this test saves
		// some, as the shopping-tabs test relies on.
		AppTestSupport.resetApp();
	}

	private static SplashActivity splash() {
		// setup() runs create, start and resume, so the splash has begun its start when this
		// returns; callers idle the looper to let it go on.
		return Robolectric.buildActivity(SplashActivity.class).setup().get();
	}

	private static String cachedTabs() {
		// Reads the cached tabs JSON under TabsInfo's key; it is null when no start has saved any.
		return PreferenceHelper.getString(TabsInfo.getKeyName());
	}

	/** A first start: the splash saves the tabs the server sends and is left behind. */
	private static void firstStart() {
		// splashToMain runs a whole start and returns the intent the splash started, so the class
		// name confirms the start reached MainActivity.
		assertEquals(MainActivity.class.getName(), AppTestSupport.splashToMain().getComponent().getClassName());
	}

	private static Intent next(Activity activity) {
		// Robolectric removes the intent it returns, so each call takes the next one; null means
		// nothing more was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi NetworkInfo means online; a null active network is how offline is set.
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** The first start keeps the tabs the server sent under "tabs" (LaunchTest follows it to MainActivity). */
	@Test
	public void firstStartSavesTheTabs() throws Exception {
		firstStart();
		TabsInfo saved = new TabsInfo();
		// Parsing the saved JSON back into a TabsInfo checks that what was cached is whole enough
		// for parseJson to accept.
		assertTrue(saved.parseJson(new JSONObject(PreferenceHelper.getString("tabs"))));
		assertEquals("3f5c3aa6f610840d", saved.appKey);
		assertEquals("购物", saved.gouwuInfos[0].title);
	}

	/** Tab data without the shopping tabs is refused: the splash shows its failure, caches nothing and opens nothing. */
	@Test
	public void tabsWithoutShoppingTabsFailTheStart() {
		// Removed before the splash is built, so even the very first fetch lacks it.
		StubServer.data().remove("shoppingTabs");
		SplashActivity splash = splash();
		// The assert fails unless the failure view becomes visible within the 10000 limit.
		assertTrue(AppTestSupport.idleUntil(() -> splash.findViewById(R.id.tv_init_fail).getVisibility() == View.VISIBLE, 10000));
		// Idling past the 3 s mark shows that no timed switch to MainActivity follows a failed
		// start.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertNull(next(splash));
		assertNull(cachedTabs());
	}

	/** The 3 s wait, and a later start: the cached tabs open MainActivity; the fetched ones replace the cache. */
	@Test
	public void laterStartOpensMainFromTheCacheAtThreeSecondsAndRefreshesIt() throws Exception {
		firstStart();
		// Changes key a of the server's first news tab, so this second start's fetch differs from
		// the cache the first start saved.
		@SuppressWarnings("unchecked")
		Map<String, Object> head = ((List<Map<String, Object>>) StubServer.data().get("newsTabs")).get(0);
		head.put("a", "要闻");
		SplashActivity splash = splash();
		// The new text reaching the cache shows the fetch replaced it.
		assertTrue(AppTestSupport.idleUntil(() -> cachedTabs().contains("要闻"), 15000));
		// 2800 ms opens nothing and a further 300 ms does, bracketing the switch: 2800 < 3000 ≤
		// 3100.
		ShadowLooper.idleMainLooper(2800, TimeUnit.MILLISECONDS);
		assertNull(next(splash));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		Intent main = next(splash);
		// MainActivity gets the tabs cached before this start, whose first news title is still 头条;
		// the fetched ones only serve the next start.
		assertEquals("头条", ((TabsInfo) main.getSerializableExtra(TabsInfo.class.getName())).xinwenInfos[0].title);
	}

	/**
	 * Offline, the start fails and its dialog's positive button opens the wireless settings; once
	 * online, a tap on the failure view retries and reaches MainActivity.
	 */
	@Test
	public void offlineStartFailsWithSettingsDialogAndRetriesOnceOnline() {
		// Set before the splash is built: the failure view is checked right after setup, so the
		// network is checked during setup.
		setOnline(false);
		SplashActivity splash = splash();
		View fail = splash.findViewById(R.id.tv_init_fail);
		assertEquals(View.VISIBLE, fail.getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work before the started intent is read.
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, next(splash).getAction());

		setOnline(true);
		// The settings intent was already taken by next(splash), so the next started activity is
		// the retry's.
		fail.performClick();
		assertEquals(MainActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
	}

	/** Later start with the ad's picture on the SD card: ad, countdown, skip button, reports; a tap opens its page. */
	@Test
	public void cachedAdShowsCountsDownAndOpensItsPageOnTap() {
		// 3S is the countdown's first text, read as soon as the ad shows.
		SplashActivity splash = startWithCachedAd();
		assertEquals("3S", ((TextView) splash.findViewById(R.id.tv_time)).getText().toString());
		// 101 0 1 is ad 101's display report.
		assertTrue(AppTestSupport.idleUntil(() -> adReports().contains("101 0 1"), 10000));

		splash.findViewById(R.id.iv_ad).performClick();
		Intent page = next(splash);
		assertEquals(SkipActivity.class.getName(), page.getComponent().getClassName());
		// The tap passes the ad's page on to SkipActivity under the url extra.
		assertEquals("http://news.portal.example:90/page?id=ad101", page.getStringExtra("url"));
		// The tap adds a second report for ad 101, with state 1.
		assertTrue(AppTestSupport.idleUntil(() -> adReports().contains("101 1 1"), 10000));
	}

	/** The ad reports the server holds, each as "id state type". */
	private static List<String> adReports() {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> r : StubServer.adReports()) {
			// String concatenation turns a missing key into the text null instead of failing.
			out.add(r.get("a") + " " + r.get("b") + " " + r.get("c"));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> ad() {
		// Map.get returns the map StubServer holds, so puts on it change what the server sends
		// next.
		return (Map<String, Object>) StubServer.data().get("splashAd");
	}

	/** A first start with the SD card in: the tabs and the ad's picture are cached. */
	private static void firstStartWithSdCard() {
		// Mounted before the first start so that start can write the picture's cache file, which
		// the wait below needs.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		firstStart();
		// getCacheFile takes the ad's b as its URL; a non-empty file means the picture was saved.
		assertTrue(AppTestSupport.idleUntil(() -> ImageCacheManager.getCacheFile((String) ad().get("b")).length() > 0, 10000));
	}

	/** A later start, waited on until the ad shows. */
	private static SplashActivity startWithCachedAd() {
		firstStartWithSdCard();
		final SplashActivity splash = splash();
		// Each poll idles 50 ms of main-looper time so the start's timed steps can run; tv_finish
		// becomes visible once the ad shows.
		assertTrue(AppTestSupport.idleUntil(() -> {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			return splash.findViewById(R.id.tv_finish).getVisibility() == View.VISIBLE;
		}, 5000));
		return splash;
	}

	@Test
	public void adCountdownEndOrSkipOpensMain() {
		SplashActivity splash = startWithCachedAd();
		// 2900 ms opens nothing and 200 more do, so the ad's count ends at 3 s, like the logo's
		// wait.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(next(splash));
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());

		// A new splash shows the cached ad again; 300 ms in, the skip button is tapped long before
		// the count ends.
		splash = splash();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		splash.findViewById(R.id.tv_finish).performClick();
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
	}

	/** An ad of typeClick 2 downloads its APK on a tap; the download reports its start (state 2, type 4). */
	@Test
	public void apkAdTapStartsItsDownload() {
		// These puts come before the first start, so the ad that start caches carries them.
		ad().put("f", 2L);
		ad().put("e", "http://news.portal.example:90/apk/news-1.1.0.apk");
		SplashActivity splash = startWithCachedAd();
		splash.findViewById(R.id.iv_ad).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> adReports().contains("101 2 4"), 15000));
	}

	/** An expired ad is not shown even with its picture cached: the logo shows and MainActivity opens at 3 s. */
	@Test
	public void expiredAdIsNotShown() {
		// The ad's c is set to one second before now; the picture is still cached by the start
		// below.
		ad().put("c", System.currentTimeMillis() - 1000);
		firstStartWithSdCard();
		SplashActivity splash = splash();
		// 3100 ms passes the 3 s switch; tv_finish stays INVISIBLE because no ad was shown.
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, splash.findViewById(R.id.tv_finish).getVisibility());
		assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
		assertFalse(adReports().contains("101 0 1")); // no display reported
	}

	/** SkipActivity shows a URL with its footer; back with MainActivity gone opens it from the cached tabs. */
	@Test
	public void skipActivityShowsTheUrlAndBackReopensMain() {
		firstStart();
		// Clearing the static instance makes MainActivity count as gone, so back must start a new
		// one.
		MainActivity.instance = null;
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SkipActivity.class)
				.putExtra("url", "http://news.portal.example:90/page?id=apps").putExtra("pageName", "应用");
		SkipActivity skip = Robolectric.buildActivity(SkipActivity.class, open).setup().get();
		WebView webView = skip.findViewById(R.id.find_skip_webview);
		assertEquals("http://news.portal.example:90/page?id=apps", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, skip.findViewById(R.id.fragment_webview_comment).getVisibility());
		((WebViewSetting.Bridge) shadowOf(webView).getJavascriptInterface("newsBridge")).setCommentCount(2);
		// Runs the looper so any update the bridge posted reaches the footer.
		ShadowLooper.idleMainLooper();
		assertEquals("2", ((TextView) skip.findViewById(R.id.com_footer_comment_number)).getText().toString());

		skip.onBackPressed();
		Intent main = next(skip);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The appKey from the first start shows MainActivity was rebuilt from the cached tabs.
		assertEquals("3f5c3aa6f610840d", ((TabsInfo) main.getSerializableExtra(TabsInfo.class.getName())).appKey);
		assertTrue(skip.isFinishing());
	}
}
