/*
 * Static helpers that work through the system services of the context passed in: checking that a
 * package is installed, launching it, checking a password's length, and checking whether an
 * activity is on top of the most recent task.
 */
package cn.dradario.news;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.List;

public class ActivityChecker {

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for an unknown package, and that
			// exception alone is turned into false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// The new-task flag is needed because the context may not be an activity. With no
			// launch intent, nothing happens.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * A password is 6 to 16 characters long.
	 */
	public static boolean isPasswordValid(String password) {
		// Null is invalid. For example, lengths 5 and 17 fail, while 6 and 16 pass.
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	/**
	 * Whether the given activity of the given package is on top of the running task.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isTopActivity(String packageName, String className, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is asked for. Its top activity must match both the package and
		// the class name exactly.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && packageName.equals(top.getPackageName()) && className.equals(top.getClassName());
	}
}
