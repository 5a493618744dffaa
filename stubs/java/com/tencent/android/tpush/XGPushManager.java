// Stand-in for the XG push SDK's XGPushManager: registration with no push server. The token is
// derived from the device and the app; the callback gets it, and the app's push receiver gets the
// registration feedback broadcast.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XGPushManager {

	static final String PREFS = "xg_push";
	static final String KEY_TOKEN = "token";

	public static void registerPush(Context context, XGIOperateCallback callback) {
		String token = deviceToken(context);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
		// The callback runs before registerPush returns, on the caller's thread, and onFail is
		// never called; the SDK answers only after reaching its server and can fail.
		callback.onSuccess(token, 0);
		Intent feedback = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
		feedback.setPackage(context.getPackageName());
		feedback.putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, XGPushBaseReceiver.FEEDBACK_REGISTER);
		feedback.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, XGPushBaseReceiver.SUCCESS);
		feedback.putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
		context.sendBroadcast(feedback);
	}

	/** The SHA-1 of the device id and the package name, in hex. */
	private static String deviceToken(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((androidId + "/" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
			StringBuilder token = new StringBuilder();
			for (byte b : digest)
				token.append(String.format("%02x", b & 0xff));
			return token.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
