package cn.dradario.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.Callable;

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
		StubServer.reset();
		DaoManager.getInstance().getItemDao().clear();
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
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The view tree with the texts shown, one view a line. */
	public static String describe(View view) {
		StringBuilder out = new StringBuilder();
		describe(view, 0, out);
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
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
