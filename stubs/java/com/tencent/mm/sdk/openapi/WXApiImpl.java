// Stand-in for the WeChat SDK's IWXAPI implementation: see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

class WXApiImpl implements IWXAPI {

	private final Context context;
	private String appId;

	WXApiImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	/**
	 * Always true here; the SDK can return false, as when WeChat is not installed.
	 */
	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(WXAPIFactory.WECHAT_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean sendReq(BaseReq req) {
		Bundle fields = new Bundle();
		req.toBundle(fields);
		Intent intent = new Intent(WXAPIFactory.ACTION_SEND_REQ).setPackage(WXAPIFactory.WECHAT_PACKAGE)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(WXAPIFactory.EXTRA_APP_ID, appId)
				.putExtra(WXAPIFactory.EXTRA_CALLER_PACKAGE, context.getPackageName())
				.putExtras(fields);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Only replies reach the handler; the SDK also passes requests from WeChat to onReq, which
	 * this never calls.
	 */
	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null || !extras.containsKey(BaseResp.KEY_ERR_CODE))
			return false;
		BaseResp resp;
		switch (extras.getInt(BaseReq.KEY_TYPE)) {
		case SendAuth.TYPE:
			resp = new SendAuth.Resp();
			break;
		case SendMessageToWX.TYPE:
			resp = new SendMessageToWX.Resp();
			break;
		default:
			return false;
		}
		resp.fromBundle(extras);
		handler.onResp(resp);
		return true;
	}
}
