// Stand-in for the Umeng analytics SDK's MobclickAgent: no analytics server is reached; it keeps the
// sessions, pages and events it is told, in order, so a run or a test can read them back.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

	private static final List<String> records = new ArrayList<String>();
	private static boolean activityDurationTrack = true;
	private static boolean debug;

	/** Session resumed by an activity; with activity tracking on, the activity also counts as a page. */
	public static void onResume(Context context) {
		record("onResume", context.getClass().getName());
		if (activityDurationTrack)
			record("onPageStart", context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		if (activityDurationTrack)
			record("onPageEnd", context.getClass().getSimpleName());
		record("onPause", context.getClass().getName());
	}

	public static void onPageStart(String page) {
		record("onPageStart", page);
	}

	public static void onPageEnd(String page) {
		record("onPageEnd", page);
	}

	/** The entry point through which the app's analytics tracker hands on its events. */
	public static void onEvent(Context context, String eventId) {
		record("onEvent", eventId);
	}

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void updateOnlineConfig(Context context) {
		record("updateOnlineConfig", context.getPackageName());
	}

	/** What the agent was told so far, in order, each as "method:argument". */
	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public static synchronized void clear() {
		records.clear();
	}

	private static synchronized void record(String method, String value) {
		records.add(method + ":" + value);
		if (debug)
			Log.d("MobclickAgent", method + ":" + value);
	}
}
