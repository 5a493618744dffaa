// Stand-in for the Weibo SDK's IWeiboShareAPI: see WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

	boolean registerApp();

	/** Hands the request to Weibo; when Weibo cannot be started, tells the listener and gives false. */
	boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);

	/** Reads Weibo's reply from the intent and hands it to the handler; false when there is none. */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
