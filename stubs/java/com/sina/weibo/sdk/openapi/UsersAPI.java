// Stand-in for the Weibo SDK's UsersAPI: the user profile request, with no Weibo server. The
// profile is made from the uid (screen name "微博用户" and the uid, a picture the server stand-in
// serves); a token that is not valid gets an error reply instead.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	public static final String AVATAR_URL = "http://news.portal.example:90/avatar.png";

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** Builds the reply off the main thread and hands it to the listener on the main thread. */
	public void show(final long uid, final RequestListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply;
				// No network request is made: the profile is built from the uid alone, unlike the
				// SDK, which fetches it from Weibo's users/show endpoint.
				final boolean valid = accessToken != null && accessToken.isSessionValid();
				try {
					reply = valid ? profile(uid) : new JSONObject().put("error", "invalid_access_token")
							.put("error_code", 401).put("request", "/2/users/show.json").toString();
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						if (valid)
							listener.onComplete(reply);
						else
							listener.onWeiboException(new WeiboException(reply));
					}
				});
			}
		}).start();
	}

	private static String profile(long uid) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("id", uid);
		user.put("idstr", String.valueOf(uid));
		user.put("screen_name", "微博用户" + uid);
		user.put("gender", "n");
		user.put("profile_image_url", AVATAR_URL);
		user.put("avatar_large", AVATAR_URL);
		return user.toString();
	}
}
