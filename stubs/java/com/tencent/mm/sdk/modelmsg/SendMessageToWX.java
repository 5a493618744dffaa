// Stand-in for the WeChat SDK's SendMessageToWX (old com.tencent.mm.sdk names): a message shared to
// a chat (scene 0) or to Moments (scene 1).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

	public static final int TYPE = 2;
	public static final String KEY_SCENE = "wx_scene";

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putInt(KEY_SCENE, scene);
			message.toBundle(bundle);
		}
	}

	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
