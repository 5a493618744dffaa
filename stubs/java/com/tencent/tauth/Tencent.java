// Stand-in for the QQ connect SDK's Tencent: no QQ server is reached. Sign-in and share go to the QQ
// app (package com.tencent.mobileqq) as activities started for a result, and what QQ returns is read
// from the result intent and handed to the IUiListener. A run or a test plays QQ by returning that
// result: RESULT_OK with EXTRA_ACCESS_TOKEN, EXTRA_EXPIRES_IN (seconds) and EXTRA_OPENID for a
// sign-in, optionally EXTRA_NICKNAME and EXTRA_GENDER for the profile; EXTRA_RESULT for a share.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";
	public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";
	public static final String ACTION_SHARE_TO_QQ = "com.tencent.mobileqq.action.SHARE_TO_QQ";
	public static final String ACTION_SHARE_TO_QZONE = "com.tencent.mobileqq.action.SHARE_TO_QZONE";
	public static final int REQUEST_LOGIN = 11101;
	public static final int REQUEST_QQ_SHARE = 10103;
	public static final int REQUEST_QZONE_SHARE = 10104;

	/** Extras of the request QQ is started with (a share also carries the app's share bundle). */
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_SCOPE = "scope";

	/** Extras of QQ's reply. */
	public static final String EXTRA_ACCESS_TOKEN = "access_token";
	public static final String EXTRA_EXPIRES_IN = "expires_in";
	public static final String EXTRA_OPENID = "openid";
	public static final String EXTRA_NICKNAME = "nickname";
	public static final String EXTRA_GENDER = "gender";
	/** RESULT_COMPLETE (the default), RESULT_CANCEL or RESULT_ERROR. */
	public static final String EXTRA_RESULT = "result";
	public static final String RESULT_COMPLETE = "complete";
	public static final String RESULT_CANCEL = "cancel";
	public static final String RESULT_ERROR = "error";
	public static final String EXTRA_ERROR_CODE = "error_code";
	public static final String EXTRA_ERROR_DETAIL = "error_detail";

	private final String appId;
	private final QQToken token;

	private Tencent(String appId) {
		this.appId = appId;
		this.token = new QQToken();
	}

	public static Tencent createInstance(String appId, Context context) {
		// Each call makes a new instance with its own empty token and ignores the context; the SDK
		// keeps and reuses one instance for the same app id.
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return start(activity, request(ACTION_LOGIN).putExtra(EXTRA_SCOPE, scope), REQUEST_LOGIN, listener) ? 0 : -1;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		start(activity, request(ACTION_SHARE_TO_QQ).putExtras(params), REQUEST_QQ_SHARE, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		start(activity, request(ACTION_SHARE_TO_QZONE).putExtras(params), REQUEST_QZONE_SHARE, listener);
	}

	private Intent request(String action) {
		return new Intent(action).setPackage(QQ_PACKAGE).putExtra(EXTRA_APP_ID, appId);
	}

	private static boolean start(Activity activity, Intent intent, int requestCode, IUiListener listener) {
		try {
			activity.startActivityForResult(intent, requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			// Without QQ installed, a sign-in fails to the listener here; the SDK falls back to a
			// web page for sign-in.
			if (listener != null)
				listener.onError(new UiError(-1, "QQ is not installed"));
			return false;
		}
	}

	/** Reads QQ's reply to a sign-in or a share; false for another request code. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)
			return false;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return true;
		}
		return handleResultData(data, listener);
	}

	/** Reads QQ's reply from its result intent and calls the listener; false when there is none. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		if (data == null)
			return false;
		String result = data.getStringExtra(EXTRA_RESULT);
		if (RESULT_CANCEL.equals(result)) {
			listener.onCancel();
		} else if (RESULT_ERROR.equals(result)) {
			listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, -1), data.getStringExtra(EXTRA_ERROR_DETAIL)));
		} else {
			JSONObject response = new JSONObject();
			try {
				response.put("ret", 0);
				String openId = data.getStringExtra(EXTRA_OPENID);
				if (openId != null) {
					response.put(EXTRA_ACCESS_TOKEN, data.getStringExtra(EXTRA_ACCESS_TOKEN));
					response.put(EXTRA_EXPIRES_IN, data.getStringExtra(EXTRA_EXPIRES_IN));
					response.put(EXTRA_OPENID, openId);
					UserInfo.remember(openId, data.getStringExtra(EXTRA_NICKNAME), data.getStringExtra(EXTRA_GENDER));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			listener.onComplete(response);
		}
		return true;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public QQToken getQQToken() {
		return token;
	}

	public String getOpenId() {
		return token.getOpenId();
	}
}
