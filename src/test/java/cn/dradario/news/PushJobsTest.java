/*
 * Exercises the app's push handling from outside the app. Each test places the app through
 * shadowed system services (in front, in the background, with no task, locked, or with a
 * particular screen on top). It then sends the push library's message broadcast with a JSON body,
 * idles the main looper, and checks which route the message took: a notification, the lock screen
 * activity, the message dialog or the floating prompt service. The stub server's received (state
 * "0") and opened (state "1") reports are polled until they appear. notes is fetched again after
 * every reset, so each test sees only its own notifications.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.news.activity.LockScreenActivity;
import cn.dradario.news.activity.PromptActivity;
import cn.dradario.news.activity.SkipActivity;
import cn.dradario.news.activity.SplashActivity;
import cn.dradario.news.service.FloatPrompt;
import cn.dradario.news.ui.MessageDialog;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stubs.server.StubServer;

/** The push jobs, each as the push service and the user would drive it. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	/**
	 * Every system service, broadcast and started activity in these tests goes through this
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowNotificationManager notes;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		// Fetched after the reset so the shadow holds only notifications posted in this test.
		notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The push service delivers message id: its page is /page?id=id. */
	private void push(String id, String alertFlag, String icon) throws Exception {
		// Builds a type "1" message whose title, body and URL all derive from the id. For example,
		// id "42" gives title 标题42, body 正文42 and a URL ending in id=42; later the tests recover
		// the id from the title.
		JSONObject json = new JSONObject().put("msgtype", "1").put("id", id).put("title", "标题" + id)
				.put("body", "正文" + id).put("url", url(id)).put("alertFlag", alertFlag);
		// With a null icon the key is left out entirely rather than sent empty.
		if (icon != null)
			json.put("icon", icon);
		send(json);
	}

	private void send(JSONObject json) throws InterruptedException {
		Thread.sleep(2); // notify ids are the arrival time in ms: pushes arrive apart
		// The broadcast is limited to the app's own package, and the looper is idled so the
		// receiver and anything it posts run before the caller checks.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, json.toString()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String url(String id) {
		return "http://news.portal.example:90/page?id=" + id;
	}

	private void topTask(String pkg, String cls) {
		// Makes the activity manager report a single running task with the given top activity;
		// this is how tests put the app in front, behind the launcher or under a chosen screen.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, cls);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** A screen of the app is open and on top. */
	private void inFront() {
		// Builds the prompt screen for real as well as naming it as the top task, so a live app
		// screen exists.
		Robolectric.buildActivity(PromptActivity.class).setup();
		topTask(app.getPackageName(), PromptActivity.class.getName());
	}

	private void inBackground() {
		// With the launcher's component on top, none of the app's screens is in front.
		topTask("com.android.launcher", "com.android.launcher.Launcher");
	}

	/** The user starts the app: the splash runs until it opens the main screen. */
	private void launch() {
		// Starts the splash with the launcher intent and follows it to the next started screen,
		// then clears the recorded starts so later checks see only what pushes open.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppTestSupport.nextStarted(Robolectric.buildActivity(SplashActivity.class, launch).setup().get());
		shadowOf(app).clearNextStartedActivities();
	}

	private Map<String, Object> report(final String id, final String state) {
		// A one-element array lets the polling lambda hand its match back out.
		final Map<String, Object>[] found = new Map[1];
		AppTestSupport.idleUntil(() -> {
			// Copies the report list before scanning it; the last report matching id (field "a")
			// and state (field "b") wins. After 5000 ms with no match the method returns null.
			for (Map<String, Object> r : new ArrayList<Map<String, Object>>(StubServer.pushReports()))
				if (id.equals(r.get("a")) && state.equals(r.get("b")))
					found[0] = r;
			return found[0] != null;
		}, 5000);
		return found[0];
	}

	private Intent started(Class<?> cls) {
		// Takes the next recorded activity start and fails unless there is one and it targets cls.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static View contentOf(Notification n) {
		// Inflates the notification's RemoteViews into a throwaway parent so its text and icon can
		// be read like ordinary views; each call inflates anew, so later updates to the
		// notification show up.
		return n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Job 1: the start registers with the push service, and the token reaches the log and the receiver. */
	@Test
	public void startRegistersForPushes() {
		launch();
		String token = XGPushConfig.getToken(app);
		// The token must be exactly 40 lowercase hex characters; the token itself is the assertion
		// message.
		assertTrue(token, token.matches("[0-9a-f]{40}"));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("news"))
			logged |= item.msg.contains("XGPushRegisterResult [token=" + token);
		assertTrue(logged);
	}

	/** Job 1 offline: with the tabs kept from the last start, a notification offers to open the app. */
	@Test
	public void offlineStartNotifiesWithLauncher() {
		launch();
		// The first, online start leaves the tabs behind; removing the active network makes the
		// second start an offline one.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		// The offline notice is looked up by its fixed id, Integer.MAX_VALUE, and its tap must
		// start the splash.
		Notification n = notes.getNotification(Integer.MAX_VALUE);
		assertNotNull(n);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Job 2: a push is reported received (state 0) and, in front with alertFlag 0, posted as a
	 * notification; with no start's tab data cached, its tap still opens the page.
	 */
	@Test
	public void pushIsReportedAndNotified() throws Exception {
		inFront();
		push("42", "0", null);
		Map<String, Object> r = report("42", "0");
		assertNotNull(r);
		assertEquals("1", r.get("c"));
		assertEquals(1, notes.getAllNotifications().size());
		// The tap intent is fed to a real SkipActivity to check that its web view loads the
		// message's page.
		Intent tap = shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent();
		SkipActivity page = Robolectric.buildActivity(SkipActivity.class, tap).setup().get();
		assertEquals(url("42"), shadowOf((WebView) page.findViewById(R.id.find_skip_webview)).getLastLoadedUrl());
	}

	/** Job 3: the notification shows the message and its icon; a tap opens its page, reported opened; two in a row. */
	@Test
	public void notificationShowsAndOpensEachMessage() throws Exception {
		launch();
		inFront();
		push("7", "0", "http://news.portal.example:90/avatar.png");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		push("8", "0", null);
		assertEquals(2, notes.getAllNotifications().size());
		Notification seven = null;
		// No order is assumed among the notifications; message 7 is found by its title.
		for (Notification n : notes.getAllNotifications())
			if (text(contentOf(n), R.id.notification_title).equals("标题7"))
				seven = n;
		final Notification first = seven;
		// The icon arrives after the notification is posted, so this idles for up to 5000 ms until
		// the inflated icon view holds a bitmap.
		assertTrue(AppTestSupport.idleUntil(() -> ((ImageView) contentOf(first).findViewById(R.id.notification_icon))
				.getDrawable() instanceof BitmapDrawable, 5000));
		View shown = contentOf(first);
		assertEquals("标题7", text(shown, R.id.notification_title));
		assertEquals("正文7", text(shown, R.id.notification_content));
		// Any time of the form two digits, colon, two digits passes.
		assertTrue(text(shown, R.id.notification_time).matches("\\d\\d:\\d\\d"));

		for (Notification n : notes.getAllNotifications()) {
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			// substring(2) drops the two-character title prefix, so 标题8 gives "8".
			String id = text(contentOf(n), R.id.notification_title).substring(2);
			assertEquals(url(id), tap.getStringExtra("url"));
			SkipActivity page = Robolectric.buildActivity(SkipActivity.class, tap).setup().get();
			assertEquals(url(id), shadowOf((WebView) page.findViewById(R.id.find_skip_webview)).getLastLoadedUrl());
			// Opening each page must produce an opened report (state "1") for that id.
			assertNotNull(report(id, "1"));
		}
	}

	/** Robolectric 4.18.1's own wallpaper shadow names an SDK 36 class, so it cannot load on SDK 35. */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * Wallpaper lookups return a plain dark gray drawable in the tests that register this
		 * shadow.
		 */
		@Implementation
		protected Drawable getDrawable() {
			return new ColorDrawable(Color.DKGRAY);
		}
	}

	/** Job 4: on the lock screen one tap only asks again; a second within 3 s opens the page. */
	@Test
	@Config(shadows = WallpaperShadow.class)
	public void lockScreenDoubleTapOpensPage() throws Exception {
		// The first tap only prompts. After idling 3100 ms, past the 3 s window, the next tap
		// again counts as a first tap, and only the tap right after it opens the page, with
		// article_from "2".
		LockScreenActivity screen = lockScreen();
		View body = screen.findViewById(R.id.message_lockscreen_body);
		body.performClick();
		assertEquals("再按一次进入详情", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
		body.performClick();
		assertNull(shadowOf(app).peekNextStartedActivity());
		body.performClick();
		Intent page = started(SkipActivity.class);
		assertEquals(url("5"), page.getStringExtra("url"));
		assertEquals("2", page.getStringExtra("article_from"));
		assertTrue(screen.isFinishing());
	}

	/** Job 4: close and a swipe of the page dismiss; a swipe of the card opens the page. */
	@Test
	@Config(shadows = WallpaperShadow.class)
	public void lockScreenCloseAndSwipes() throws Exception {
		LockScreenActivity screen = lockScreen();
		assertEquals("标题5", text(screen.getWindow().getDecorView(), R.id.message_lockscreen_title));
		// Close must finish the screen and leave no notification behind.
		screen.findViewById(R.id.message_loclscreen_close).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(notes.getAllNotifications().isEmpty());

		// Each lockScreen call pushes message 5 again and builds a fresh screen.
		screen = lockScreen();
		swipe(screen.findViewById(R.id.message_lockscreen_slidepager));
		assertTrue(screen.isFinishing());
		// A swipe of the pager only dismisses; nothing is started.
		assertNull(shadowOf(app).peekNextStartedActivity());
		swipe(lockScreen().findViewById(R.id.message_lockscreen_slidewindows));
		assertEquals(url("5"), started(SkipActivity.class).getStringExtra("url"));
	}

	private LockScreenActivity lockScreen() throws Exception {
		// The keyguard's restricted input mode makes the device count as locked, so an alertFlag 1
		// push must start LockScreenActivity and also post one notification.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		push("5", "1", null);
		Intent intent = started(LockScreenActivity.class);
		assertEquals(1, notes.getAllNotifications().size());
		return Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
	}

	private static void swipe(View v) {
		// Sends a down 10 px inside the view's top-left corner, ten moves 60 px further right
		// every 10 ms, then an up 600 px right at 200 ms. Events go through the root so parents
		// can intercept, then the looper idles 500 ms so delayed work finishes.
		long t = 0;
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		float x = at[0] + 10, y = at[1] + 10;
		View root = v.getRootView();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * 60, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 600, y, 0));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** Job 5: in front, alertFlag 1 shows the dialog; 查看 opens the page, 忽略 only closes. */
	@Test
	public void dialogOpensPageOrCloses() throws Exception {
		inFront();
		push("9", "1", null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MessageDialog && dialog.isShowing());
		String shown = AppTestSupport.describe(dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("标题9") && shown.contains("正文9"));
		// 查看 must close the dialog and start the page; 忽略 below only closes it and starts nothing.
		button(dialog, "查看").performClick();
		assertFalse(dialog.isShowing());
		assertEquals(url("9"), started(SkipActivity.class).getStringExtra("url"));

		push("10", "1", null);
		dialog = ShadowDialog.getLatestDialog();
		button(dialog, "忽略").performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	private static View button(Dialog dialog, String label) {
		// Finds a view by its shown text and takes the first match; a missing label throws
		// IndexOutOfBoundsException.
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** Job 6: in the background the floating window shows the message; a tap opens the page and closes it. */
	@Test
	public void floatingPromptOpensPage() throws Exception {
		inBackground();
		push("11", "1", null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(FloatPrompt.class.getName(), start.getComponent().getClassName());
		// The push only records the service start, so the test creates and start-commands the
		// service itself.
		ServiceController<FloatPrompt> controller = Robolectric.buildService(FloatPrompt.class, start).create().startCommand(0, 1);
		List<View> windows = windows();
		// The newest view in the window manager is taken as the prompt's window.
		View window = windows.get(windows.size() - 1);
		String shown = AppTestSupport.describe(window);
		assertTrue(shown, shown.contains("标题11") && shown.contains("正文11"));
		window.performClick();
		assertEquals(url("11"), started(SkipActivity.class).getStringExtra("url"));
		// The tap must make the service stop itself, and destroying it must remove its window.
		assertTrue(shadowOf(controller.get()).isStoppedBySelf());
		controller.destroy();
		assertFalse(windows().contains(window));
	}

	private List<View> windows() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/** With no task of the app's (closed, as after a swipe away) a push takes the background route. */
	@Test
	public void pushWithNoTaskShowsFloatingPrompt() throws Exception {
		// An empty task list means no screen of the app exists at all.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		push("16", "1", null);
		assertEquals(FloatPrompt.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** Job 7: the setting's check box shows the flag; unchecked, a background push only notifies. */
	@Test
	public void promptSettingSwitchesFloatingPrompt() throws Exception {
		PromptActivity setting = Robolectric.buildActivity(PromptActivity.class).setup().get();
		CheckBox box = (CheckBox) setting.findViewById(R.id.find_prompt_checkbox);
		// The prompt setting starts checked after a reset; one click unchecks it and stores the
		// flag in FloatPromptManager.
		assertTrue(box.isChecked());
		box.performClick();
		assertFalse(FloatPromptManager.getInstance(app).isPromptChecked());
		inBackground();
		push("12", "1", null);
		// With the flag off, a background push starts no service and only notifies; a new setting
		// screen reads the flag back as unchecked.
		assertNull(shadowOf(app).peekNextStartedService());
		assertEquals(1, notes.getAllNotifications().size());
		assertFalse(((CheckBox) Robolectric.buildActivity(PromptActivity.class).setup().get()
				.findViewById(R.id.find_prompt_checkbox)).isChecked());
	}

	/** Locked with the lock screen on top: it shows the new message and the one it showed goes back to a notification. */
	@Test
	@Config(shadows = WallpaperShadow.class)
	public void lockedWithLockScreenOnTopUpdatesIt() throws Exception {
		LockScreenActivity screen = lockScreen();
		// With the lock screen reported on top, the new push updates it in place without a new
		// start, and message 5 moves back to the single notification.
		topTask(app.getPackageName(), LockScreenActivity.class.getName());
		push("6", "1", null);
		assertNull(shadowOf(app).peekNextStartedActivity());
		assertEquals("标题6", text(screen.getWindow().getDecorView(), R.id.message_lockscreen_title));
		assertEquals(1, notes.getAllNotifications().size());
		assertEquals("标题5", text(contentOf(notes.getAllNotifications().get(0)), R.id.notification_title));
	}

	/** In front with the splash on top, the dialog waits 7 s. */
	@Test
	public void splashOnTopHoldsDialogBack() throws Exception {
		inFront();
		// The splash on top holds the dialog back: none exists right after the push, and one
		// appears only after 7 s of looper time.
		topTask(app.getPackageName(), SplashActivity.class.getName());
		push("13", "1", null);
		assertNull(ShadowDialog.getLatestDialog());
		ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
	}

	/** Only msgtype 1 is handled; in the background alertFlag 0 only notifies, even with the prompt on. */
	@Test
	public void otherTypesIgnoredAndFlagZeroOnlyNotifies() throws Exception {
		inBackground();
		// A type "2" message must post nothing and, as checked at the end, send no report for id
		// "14".
		send(new JSONObject().put("msgtype", "2").put("id", "14"));
		assertTrue(notes.getAllNotifications().isEmpty());
		// In the background, alertFlag 0 starts no service even with the prompt on; it posts one
		// notification and a received report.
		push("15", "0", null);
		assertNull(shadowOf(app).peekNextStartedService());
		assertEquals(1, notes.getAllNotifications().size());
		assertNotNull(report("15", "0"));
		for (Map<String, Object> r : new ArrayList<Map<String, Object>>(StubServer.pushReports()))
			assertFalse("14".equals(r.get("a")));
	}
}
