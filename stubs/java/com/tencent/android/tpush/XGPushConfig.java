// Stand-in for the XG push SDK's XGPushConfig: the debug switch and the device's push token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

	static volatile boolean debug;

	public static void enableDebug(Context context, boolean enable) {
		debug = enable;
	}

	/** The token of the last registration, or null before the first. */
	public static String getToken(Context context) {
		return context.getSharedPreferences(XGPushManager.PREFS, Context.MODE_PRIVATE).getString(XGPushManager.KEY_TOKEN, null);
	}
}
