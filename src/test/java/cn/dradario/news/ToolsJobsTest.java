/*
 * Checks helper classes directly, without an activity. ImageCacheManager looks in memory, then on
 * disk, for StubServer pictures; AnalyticsManager must hand calls to MobclickAgent in order; the
 * device readers return the serial, the Android id hash and the Wi-Fi MAC. The image tests null
 * the static imageLoader by reflection so each starts without an earlier test's memory cache. They
 * also mount the SD card so the disk cache can be written. Results arrive in the background and
 * are polled with AppTestSupport.idleUntil.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {
	private Application app;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * The splash ad's picture: the first look-up misses and fetches it into the disk cache; later
	 * look-ups, and the next start's, are served from the cache at once.
	 */
	@Test
	public void splashPictureIsFetchedOnceThenServedFromCache() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A fresh process: the loader of an earlier test's start holds that start's memory cache.
		ReflectionHelpers.setStaticField(ImageCacheManager.class, "imageLoader", null);
		String url = "http://news.portal.example:90/ad/splash101.png";
		// Deleting the file makes the first look-up a miss, even if an earlier test cached this
		// URL.
		final File cached = ImageCacheManager.getCacheFile(url);
		cached.delete();
		// A miss returns null at once while the fetch goes on; the wait below polls the file's
		// length.
		assertNull(ImageCacheManager.getCachedBitmap(url));
		assertTrue(AppTestSupport.idleUntil(() -> cached.length() > 0, 10000));
		Bitmap hit = ImageCacheManager.getCachedBitmap(url);
		assertNotNull(hit);
		assertEquals(320, hit.getWidth());
		ImageCacheManager.init(app); // the next start: a new memory cache over the same disk cache
		assertNotNull(ImageCacheManager.getCachedBitmap(url));
	}

	/** Two pictures of one file name in different folders are cached apart, each served as itself. */
	@Test
	public void picturesOfOneFileNameAreCachedApart() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(ImageCacheManager.class, "imageLoader", null);
		String avatar = "http://news.portal.example:90/avatar.png";
		// Both URLs end in avatar.png, so the two widths, 96 and 320, show each entry served its
		// own picture.
		String other = "http://news.portal.example:90/ad/avatar.png";
		ImageCacheManager.getCacheFile(avatar).delete();
		ImageCacheManager.getCacheFile(other).delete();
		assertEquals(96, fetched(avatar).getWidth());
		assertEquals(320, fetched(other).getWidth());
	}

	private static Bitmap fetched(String url) {
		// A one-element array lets the lambda keep the bitmap it saw, since captured locals must
		// be effectively final.
		final Bitmap[] hit = new Bitmap[1];
		// getCachedBitmap is called on every poll: early polls miss while the fetch runs, later
		// ones return the picture.
		assertTrue(AppTestSupport.idleUntil(() -> (hit[0] = ImageCacheManager.getCachedBitmap(url)) != null, 10000));
		return hit[0];
	}

	/** AnalyticsManager runs start, submit, flush and stop on the Umeng executor; sendNow hands on at once. */
	@Test
	public void analyticsReachMobclickAgentInOrder() {
		final AnalyticsManager analytics = AnalyticsManager.getInstance(app);
		// Queued in this order; waiting for the onPause record shows the queue ran through stop.
		analytics.start();
		analytics.submit(new AnalyticsEvent("read"));
		analytics.submit(new AnalyticsEvent("share"));
		analytics.flush();
		analytics.stop();
		// The session name the manager reports is NTApplication's class name.
		String session = NTApplication.class.getName();
		assertTrue(AppTestSupport.idleUntil(() -> MobclickAgent.getRecords().contains("onPause:" + session), 5000));
		// No wait follows sendNow, so its record must already be there when the records are read.
		analytics.sendNow(new AnalyticsEvent("open"));
		List<String> calls = new ArrayList<String>();
		for (String r : MobclickAgent.getRecords()) {
			// onPage records are dropped, so only session and event calls are compared.
			if (!r.startsWith("onPage")) {
				calls.add(r);
			}
		}
		assertEquals(Arrays.asList("onResume:" + session, "onEvent:read", "onEvent:share", "onPause:" + session,
				"onEvent:open"), calls);
	}

	/** The device-info readers return the serial, the MD5 of the Android id and the Wi-Fi MAC. */
	@Test
	public void deviceInfoReadersReturnTheirValues() {
		// Build.SERIAL is static final, so it is set by reflection.
		ReflectionHelpers.setStaticField(android.os.Build.class, "SERIAL", "SN0042");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:1a:2b:3c:4d:5e");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("SN0042", new SerialInfo().readValue());
		// The expected value is the MD5 hex of the Android id stored above.
		assertEquals("cf95dc53f383f9a836fd749f3ef439cd", new IdMd5Info(app).readValue());
		assertEquals("02:1a:2b:3c:4d:5e", new MacAddressInfo(app).readValue());
	}
}
