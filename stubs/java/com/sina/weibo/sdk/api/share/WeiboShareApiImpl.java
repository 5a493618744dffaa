// Stand-in for the Weibo SDK's IWeiboShareAPI implementation: see WeiboShareSDK.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboShareApiImpl implements IWeiboShareAPI {

	private final String appKey;

	WeiboShareApiImpl(String appKey) {
		this.appKey = appKey;
	}

	@Override
	public boolean registerApp() {
		// This stub always returns true and registers nothing; the SDK's registerApp registers the
		// app with the Weibo client.
		return true;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
		Bundle fields = new Bundle();
		request.toBundle(fields);
		Intent intent = new Intent(WeiboShareSDK.ACTION_SHARE).setPackage(WeiboShareSDK.WEIBO_PACKAGE)
				.putExtra(WeiboShareSDK.EXTRA_APP_KEY, appKey)
				.putExtra(WeiboShareSDK.EXTRA_CALLER_PACKAGE, activity.getPackageName())
				.putExtra(WeiboShareSDK.EXTRA_TOKEN, token)
				.putExtras(fields);
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo is not installed"));
			return false;
		}
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra(BaseResponse.KEY_ERR_CODE))
			return false;
		BaseResponse response = new BaseResponse();
		response.errCode = intent.getIntExtra(BaseResponse.KEY_ERR_CODE, 0);
		response.errMsg = intent.getStringExtra(BaseResponse.KEY_ERR_MSG);
		handler.onResponse(response);
		return true;
	}
}
