// Stand-in for the WeChat SDK's WXMediaMessage (old com.tencent.mm.sdk names): a shared message.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

	/** What the message shows; writes its fields beside the message's. */
	public interface IMediaObject {
		void serialize(Bundle bundle);
	}

	public static final String KEY_TITLE = "wx_msg_title";
	public static final String KEY_DESCRIPTION = "wx_msg_description";
	public static final String KEY_THUMB = "wx_msg_thumb";

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}

	void toBundle(Bundle bundle) {
		bundle.putString(KEY_TITLE, title);
		bundle.putString(KEY_DESCRIPTION, description);
		bundle.putByteArray(KEY_THUMB, thumbData);
		if (mediaObject != null)
			mediaObject.serialize(bundle);
	}
}
