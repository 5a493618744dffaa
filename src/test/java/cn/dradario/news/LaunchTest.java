/*
 * Follows the start-up path. The app's launch intent resolves to SplashActivity, splashToMain
 * yields the intent for MainActivity, and MainActivity built from that intent holds the fetched
 * tab data and a FragmentTabHost on 新闻 that can switch to each of five tags.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.SplashActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		Intent next = AppTestSupport.splashToMain();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabsInfo tabs = main.getTabData();
		assertNotNull(tabs);
		// The app key and the first news channel title must match what the server sent with the
		// tabs.
		assertEquals("3f5c3aa6f610840d", tabs.appKey);
		assertEquals("头条", tabs.xinwenInfos[0].title);
		FragmentTabHost host = main.getFgTabHost();
		assertEquals("新闻", host.getCurrentTabTag());
		// setCurrentTabByTag leaves the current tab unchanged when a tag is unknown, so each
		// assertion proves that tag exists.
		for (String tag : new String[] {"新闻", "娱乐", "读图", "购物", "发现"}) {
			host.setCurrentTabByTag(tag);
			assertEquals(tag, host.getCurrentTabTag());
		}
	}
}
