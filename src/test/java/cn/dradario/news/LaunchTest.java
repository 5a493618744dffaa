package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void setUp() {
		AppTestSupport.resetApp();
	}

	/** The launcher activity fetches the tabs and opens MainActivity with the five tabs. */
	@Test
	public void launcherReachesMainWithFiveTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("cn.dradario.news");
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		final Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		final Intent[] next = new Intent[1];
		assertTrue(AppTestSupport.idleUntil(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			next[0] = shadowOf(splash).getNextStartedActivity();
			return next[0] != null;
		}, 15000));
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		TabsInfo tabs = main.getTabData();
		assertNotNull(tabs);
		assertEquals("3f6c1d2e8a9b4c70", tabs.appKey);
		assertEquals("头条", tabs.xinwenInfos[0].title);
		FragmentTabHost host = main.getFgTabHost();
		assertEquals("新闻", host.getCurrentTabTag());
		for (String tag : new String[] {"新闻", "娱乐", "读图", "购物", "发现"}) {
			host.setCurrentTabByTag(tag);
			assertEquals(tag, host.getCurrentTabTag());
		}
	}
}
