// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest: a message shared to Weibo.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;

	@Override
	void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		multiMessage.toBundle(bundle);
	}
}
