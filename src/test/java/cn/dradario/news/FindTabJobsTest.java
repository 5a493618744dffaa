/*
 * Robolectric tests of the 发现 tab in MainActivity. Each test resets the app, opens MainActivity,
 * switches to that tab, clicks rows and checks which activity was started and with which extras.
 * openFind must run before click, because click reads started intents from the main field that
 * openFind sets. The header is checked signed out and with a user saved through DaoManager. The
 * assistant row is checked in two cases: with a package manager that resolves the assistant's
 * launcher, and without one, where the download file, its database record, its ad reports and its
 * notification are checked.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.dradario.news.activity.AboutActivity;
import cn.dradario.news.activity.FeedbackActivity;
import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.MyCommentActivity;
import cn.dradario.news.activity.MyfavoriteActivity;
import cn.dradario.news.activity.PersonCenterActivity;
import cn.dradario.news.activity.PromptActivity;
import cn.dradario.news.activity.SkipActivity;
import cn.dradario.news.db.dao.DaoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindTabJobsTest {
	/**
	 * Set by openFind and read by click and by the download test's database lookup; it stays null
	 * until openFind runs.
	 */
	private MainActivity main;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		// Every test reports external storage as mounted; the download test then expects a 48 KB
		// apk file on disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		StubServer.setLatestVersion(1); // no upgrade offer over the Find tab
	}

	private View openFind() {
		main = AppTestSupport.openMain();
		// The idle step that follows lets the tab host's pending work run before findFragmentByTag
		// looks up the fragment and its view.
		main.getFgTabHost().setCurrentTabByTag("发现");
		AppTestSupport.idleUntil(() -> true, 0);
		return main.getSupportFragmentManager().findFragmentByTag("发现").getView();
	}

	/**
	 * Clicks by id, lets posted work run, then pops the next intent MainActivity started. The
	 * result is null when nothing started, so callers that dereference it fail with a
	 * NullPointerException, not an assertion.
	 */
	private Intent click(View root, int id) {
		root.findViewById(id).performClick();
		AppTestSupport.idleUntil(() -> true, 0);
		return shadowOf(main).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Signed out: 未登录 and empty counts, which open the login; each row opens its screen. */
	@Test
	public void signedOutHeaderAndRows() {
		View find = openFind();
		assertEquals("未登录", text(find, R.id.find_login));
		assertEquals("收藏(0)", text(find, R.id.find_myfavorite_text));
		assertEquals("评论(0)", text(find, R.id.find_mycomment_text));
		// Without a user, all four header views share one rule: each leads to LoginActivity.
		for (int id : new int[] {R.id.find_login, R.id.find_headimg, R.id.find_myfavorite, R.id.find_mycomment}) {
			assertEquals(LoginActivity.class.getName(), click(find, id).getComponent().getClassName());
		}
		int[] rows = {R.id.find_application, R.id.find_shop, R.id.find_game};
		// ids[i] pairs with rows[i]: the second row, find_shop, must start SkipActivity with a url
		// ending in page?id=mall.
		String[] ids = {"apps", "mall", "games"};
		for (int i = 0; i < rows.length; i++) {
			Intent page = click(find, rows[i]);
			assertEquals(SkipActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("http://news.portal.example:90/page?id=" + ids[i], page.getStringExtra("url"));
		}
		assertEquals(PromptActivity.class.getName(), click(find, R.id.find_prompt).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), click(find, R.id.find_about).getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(), click(find, R.id.find_feedback).getComponent().getClassName());
	}

	/** Signed in: nickname and counts; avatar, favourites and comments open the user's pages. */
	@Test
	public void signedInHeaderOpensUserPages() {
		// The user is saved straight through the DAO and the cached NTApplication.userInfo is
		// cleared, so the tab has to read the user back from storage. The values 4 and 2 passed
		// here reappear as 评论(4) and 收藏(2).
		DaoManager.getInstance().getUserDao().save(new UserInfo("小明", 7, 1, 4, 2, "", 0, "138****0000", ""));
		NTApplication.userInfo = null;
		View find = openFind();
		assertEquals("小明", text(find, R.id.find_login));
		assertEquals("收藏(2)", text(find, R.id.find_myfavorite_text));
		assertEquals("评论(4)", text(find, R.id.find_mycomment_text));
		assertEquals(PersonCenterActivity.class.getName(), click(find, R.id.find_headimg).getComponent().getClassName());
		assertEquals(MyfavoriteActivity.class.getName(), click(find, R.id.find_myfavorite).getComponent().getClassName());
		assertEquals(MyCommentActivity.class.getName(), click(find, R.id.find_mycomment).getComponent().getClassName());
	}

	/** The 92手机助手 row opens the assistant app when it is installed. */
	@Test
	public void assistantRowOpensInstalledApp() {
		// Installs the package and registers its Home activity with a MAIN/LAUNCHER filter, so a
		// lookup of the package's launch activity resolves to that component.
		PackageInfo pkg = new PackageInfo();
		pkg.packageName = "cn.dradario.apps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg);
		ComponentName launcher = new ComponentName("cn.dradario.apps", "cn.dradario.apps.Home");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
		// The started component must be the launcher registered above, not one of this app's
		// activities.
		Intent started = click(openFind(), R.id.find_information);
		assertEquals(launcher, started.getComponent());
	}

	/**
	 * Not installed: the dialog asks, and confirming downloads the assistant while
	 * AppDownloadListener shows progress, records the download, reports the ad states and opens the installer.
	 */
	@Test
	public void assistantRowAsksThenDownloadsAndInstalls() throws Exception {
		View find = openFind();
		// With no launcher registered this time, the same row shows a confirmation dialog instead
		// of starting an activity.
		find.findViewById(R.id.find_information).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("按确定开始下载92手助助手！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		final Intent[] install = new Intent[1];
		// The installer intent is read from the application's shadow, not from main's. The lambda
		// stores it in a one-element array because a lambda can only write through an effectively
		// final holder. The download gets up to 15000 ms.
		assertTrue(AppTestSupport.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 15000));
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		File apk = new File(install[0].getData().getPath());
		// 48 * 1024 = 49152 bytes is the full file. The file whose path has .tmp appended must be
		// gone.
		assertEquals(48 * 1024, apk.length());
		assertFalse(new File(apk.getPath() + ".tmp").exists());

		String url = "http://news.portal.example:90/apk/zhushou.apk";
		// Exactly one record may exist for the url; a second row for it would fail the size check.
		List<DownloadRecord> records = DatabaseHelper.getInstance(main).daoFor(DownloadRecord.class).queryForEq("url", url);
		assertEquals(1, records.size());
		assertEquals(DownloadTask.STATE_FINISHED, records.get(0).getState());
		assertEquals("cn.dradario.apps", records.get(0).getPackageName());

		// This wait's result is not asserted; if fewer than three reports arrive within 5000 ms,
		// the state list comparison below fails instead.
		AppTestSupport.idleUntil(() -> StubServer.adReports().size() == 3, 5000);
		List<String> states = new ArrayList<String>();
		for (Map<String, Object> r : StubServer.adReports()) {
			// Each report becomes "b/c"; for example, b=2 and c=3 give 2/3.
			states.add(r.get("b") + "/" + r.get("c"));
		}
		Collections.sort(states); // the reports travel on parallel requests
		assertEquals(Arrays.asList("2/3", "3/3", "4/3"), states); // started, done, installed, for the 92 assistant type
		ShadowNotificationManager notes = shadowOf((android.app.NotificationManager) main
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
		// Reads the first posted notification and expects the finished-download text.
		assertEquals("下载完成，点击安装", shadowOf(notes.getAllNotifications().get(0)).getContentText());
	}
}
