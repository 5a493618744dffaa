// Stand-in for the WeChat SDK's WXAPIFactory (old com.tencent.mm.sdk names): no WeChat server is
// reached. Requests go to the WeChat app (package com.tencent.mm) as an activity started with
// ACTION_SEND_REQ and the request's fields in its extras (BaseReq.toBundle). WeChat answers by
// starting the caller's <package>.wxapi.WXEntryActivity with the reply's fields in its extras
// (BaseResp.toBundle), which handleIntent reads back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_SEND_REQ = "com.tencent.mm.action.SEND_REQ";
	/** Extras of a request, beside the request's own fields. */
	public static final String EXTRA_APP_ID = "wx_app_id";
	public static final String EXTRA_CALLER_PACKAGE = "wx_caller_package";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored; the SDK uses it to verify the WeChat app's signature.
		return new WXApiImpl(context.getApplicationContext(), appId);
	}
}
