// Stand-in for the Weibo SDK's WeiboShareSDK: no Weibo server is reached. A share goes to the Weibo
// app (package com.sina.weibo) as an activity started with ACTION_SHARE, the message's fields in its
// extras (WeiboMultiMessage, BaseMediaObject keys). Weibo answers by starting the sharing activity
// again with BaseResponse.KEY_ERR_CODE / KEY_ERR_MSG in its extras; handleWeiboResponse reads them.
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = "com.sina.weibo.action.SHARE";
	/** Extras of a share, beside the message's fields. */
	public static final String EXTRA_APP_KEY = "weibo_app_key";
	public static final String EXTRA_CALLER_PACKAGE = "weibo_caller_package";
	public static final String EXTRA_TOKEN = "weibo_token";

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		// The context argument is ignored here; the SDK's implementation keeps it.
		return new WeiboShareApiImpl(appKey);
	}
}
