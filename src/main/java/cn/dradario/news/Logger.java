/*
 * Debug-only logging helpers: log joins values under the fixed tag, logTagged takes its own tag,
 * and show logs at info level.
 */
package cn.dradario.news;

import android.util.Log;

/**
 * Debug log; writes to android.util.Log only when Config.DEBUG is on.
 */
public class Logger {
	private static final String TAG = "news";

	public static void log(Object... args) {
		if (!Config.DEBUG) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		// A null array logs an empty line; values are joined by single spaces, so log("page", 3)
		// writes "page 3".
		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					sb.append(' ');
				}
				sb.append(args[i]);
			}
		}
		Log.d(TAG, sb.toString());
	}

	public static void logTagged(String tag, Object msg) {
		if (Config.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void show(String msg) {
		if (Config.DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
