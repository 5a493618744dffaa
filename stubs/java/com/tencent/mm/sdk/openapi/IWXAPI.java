// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk names): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** True when the WeChat package is installed. */
	boolean isWXAppInstalled();

	/** Hands the request to WeChat; false when WeChat cannot be started. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's reply from the intent and hands it to the handler; false when there is none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
