// Stand-in for the QQ connect SDK's UserInfo: the signed-in user's QQ profile, with no QQ server.
// The nickname and gender are those the QQ app returned with the sign-in (default "QQ用户" and the
// openid, no gender); the picture is one the server stand-in serves.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

	public static final String AVATAR_URL = "http://news.portal.example:90/avatar.png";

	private static final Map<String, String[]> profiles = new HashMap<String, String[]>();

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Keeps the profile the QQ app returned with a sign-in, for that openid. */
	public static synchronized void remember(String openId, String nickname, String gender) {
		profiles.put(openId, new String[] { nickname, gender });
	}

	private static synchronized String[] profileOf(String openId) {
		return profiles.get(openId);
	}

	/** Hands the profile to the listener on the main thread, as a reply from QQ would come. */
	public void getUserInfo(final IUiListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		if (!token.isSessionValid()) {
			main.post(new Runnable() {
				@Override
				public void run() {
					listener.onError(new UiError(-1, "session invalid"));
				}
			});
			return;
		}
		String[] profile = profileOf(token.getOpenId());
		final JSONObject json = new JSONObject();
		try {
			json.put("ret", 0);
			json.put("nickname", profile != null && profile[0] != null ? profile[0] : "QQ用户" + token.getOpenId());
			json.put("gender", profile != null && profile[1] != null ? profile[1] : "");
			json.put("figureurl", AVATAR_URL);
			json.put("figureurl_qq_2", AVATAR_URL);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(json);
			}
		});
	}
}
