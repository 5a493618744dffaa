// Stand-in for the Weibo SDK's Oauth2AccessToken: the session Weibo's sign-in gave.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	/** Keys of Weibo's sign-in reply; expires_in is the lifetime in seconds. */
	public static final String KEY_UID = "uid";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_EXPIRES_IN = "expires_in";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";

	private String uid = "";
	private String token = "";
	private String refreshToken = "";
	private long expiresTime;

	/** The token in Weibo's sign-in reply, or null without one. */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null)
			return null;
		Oauth2AccessToken accessToken = new Oauth2AccessToken();
		accessToken.setUid(bundle.getString(KEY_UID, ""));
		accessToken.setToken(bundle.getString(KEY_ACCESS_TOKEN, ""));
		accessToken.setRefreshToken(bundle.getString(KEY_REFRESH_TOKEN, ""));
		Object expiresIn = bundle.get(KEY_EXPIRES_IN);
		if (expiresIn != null && !TextUtils.isEmpty(expiresIn.toString()))
			accessToken.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn.toString()) * 1000);
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
