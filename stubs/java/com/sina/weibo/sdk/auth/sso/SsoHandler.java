// Stand-in for the Weibo SDK's SsoHandler: no Weibo server is reached. Sign-in goes to the Weibo
// app (package com.sina.weibo) as an activity started for a result; a run or a test plays Weibo by
// returning RESULT_OK with the Oauth2AccessToken keys (uid, access_token, expires_in in seconds,
// refresh_token) in the extras, EXTRA_ERROR for a failure, or RESULT_CANCELED.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_AUTHORIZE = "com.sina.weibo.action.SSO_AUTHORIZE";
	public static final int REQUEST_CODE = 3901;
	/** Extras of the request Weibo is started with. */
	public static final String EXTRA_APP_KEY = "appKey";
	public static final String EXTRA_REDIRECT_URL = "redirectUri";
	public static final String EXTRA_SCOPE = "scope";
	public static final String EXTRA_PACKAGE = "packagename";
	/** In Weibo's reply: why the sign-in failed. */
	public static final String EXTRA_ERROR = "error";

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(WEIBO_PACKAGE)
				.putExtra(EXTRA_APP_KEY, authInfo.getAppKey())
				.putExtra(EXTRA_REDIRECT_URL, authInfo.getRedirectUrl())
				.putExtra(EXTRA_SCOPE, authInfo.getScope())
				.putExtra(EXTRA_PACKAGE, activity.getPackageName());
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// With no Weibo app, this stub only reports an error; the SDK's authorize falls back
			// to signing in on a web page.
			listener.onWeiboException(new WeiboException("Weibo is not installed"));
		}
	}

	/** Reads Weibo's reply to authorize and calls its listener; other results are left alone. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null)
			return;
		if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
			listener.onCancel();
		} else if (data.hasExtra(EXTRA_ERROR)) {
			listener.onWeiboException(new WeiboException(data.getStringExtra(EXTRA_ERROR)));
		} else {
			listener.onComplete(data.getExtras());
		}
	}
}
