/*
 * Helpers shared by the test classes and AppStart. They start and reset the app's shared state,
 * run the main looper until a condition holds, open MainActivity as the launcher would, and dump a
 * view tree as text. idleUntil is the wait the other helpers build on. It only runs tasks already
 * due, so callers that need timers to fire move the looper clock themselves, as nextStarted does.
 */
package cn.dradario.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dradario.news.activity.SplashActivity;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import cn.dradario.news.db.dao.DaoManager;

import com.umeng.analytics.MobclickAgent;

import stubs.server.StubServer;
import stubs.sms.SmsGateway;

/** Shared by the tests and the start: the server stand-in, and waiting on the main looper. */
public final class AppTestSupport {
	private AppTestSupport() {
	}

	public static void startServer() {
		StubServer.startOnce();
	}

	/**
	 * A test's fresh start: the server stand-in up with its seeded state, nobody signed in, no SMS
	 * sent, no analytics recorded. The tests share one JVM, and so the app's static state.
	 */
	public static void resetApp() {
		StubServer.startOnce();
		// Starting happens once per JVM; reset then restores the seeded data so each test begins
		// the same way.
		StubServer.reset();
		DaoManager.getInstance().getUserDao().clear();
		NTApplication.userInfo = null;
		SmsGateway.clear();
		MobclickAgent.clear();
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean idleUntil(Callable<Boolean> condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return true;
				}
				// The clock is checked after the condition, so a timeout of 0 still runs the
				// looper once and checks once. Tests use this with an always-true condition to
				// flush pending work.
				if (System.currentTimeMillis() > end) {
					return false;
				}
				// The pause lets the app's background threads make progress between polls.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// Only exceptions are wrapped. An AssertionError thrown by the condition is an Error
			// and passes through as it is.
			throw new RuntimeException(e);
		}
	}

	/** MainActivity as SplashActivity opens it, with the tabs data the app's own request fetched. */
	public static cn.dradario.news.activity.MainActivity openMain() {
		final TabDataRequest request = new TabDataRequest();
		final boolean[] done = new boolean[1];
		request.setListener(new RequestCallback() {
			@Override
			public void onSuccess(BaseRequest<?> r) {
				done[0] = true;
			}

			@Override
			public void onFail(int code, String message) {
				throw new AssertionError(code + " " + message);
			}
		});
		request.execute();
		idleUntil(() -> done[0], 10000);
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				cn.dradario.news.activity.MainActivity.class).putExtra(TabsInfo.class.getName(), request.getResult());
		return org.robolectric.Robolectric.buildActivity(cn.dradario.news.activity.MainActivity.class, intent).setup().get();
	}

	/** Runs the launcher screen as a user waits on it; returns the intent it opens MainActivity with. */
	public static Intent splashToMain() {
		return nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
	}

	/** Runs the main looper, its clock moving on, until this activity starts another; returns that intent. */
	public static Intent nextStarted(final Activity activity) {
		final Intent[] next = new Intent[1];
		if (!idleUntil(() -> {
			// Each poll advances the looper clock by 100 ms, so the activity's delayed posts come
			// due within the 15-second wall-time limit.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			next[0] = shadowOf(activity).getNextStartedActivity();
			return next[0] != null;
		}, 15000)) {
			throw new AssertionError(activity.getClass().getSimpleName() + " opened nothing");
		}
		return next[0];
	}

	/** The view tree with the texts shown, one view a line. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, 0, out);
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out) {
		// INVISIBLE and GONE views are left out together with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
		// Ids not defined in resources have no entry name; the lookup then throws and the name is
		// left out.
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (Exception ignored) {
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), depth + 1, out);
			}
		}
	}
}
