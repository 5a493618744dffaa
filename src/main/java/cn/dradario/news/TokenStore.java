/*
 * Saves, reads and wipes one Weibo Oauth2AccessToken as four entries in a named SharedPreferences
 * file; save and load use the same keys, so load returns the last saved values.
 */
package cn.dradario.news;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in the prefs file and keys that SharePopupWindow.readAccessToken reads.
 */
public class TokenStore {
	private static final String PREFS_NAME = "com_weibo_sdk_android";

	public static void save(Context context, Oauth2AccessToken token) {
		// commit writes synchronously before save returns.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putString("refresh_token", token.getRefreshToken())
				.putLong("expires_in", token.getExpiresTime())
				.commit();
	}

	public static Oauth2AccessToken load(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
		// Missing keys give the defaults, so load never returns null even when nothing was saved.
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setRefreshToken(pref.getString("refresh_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}

	public static void clear(Context context) {
		// Removes every key in the file, not only the four written by save.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND).edit().clear().commit();
	}
}
