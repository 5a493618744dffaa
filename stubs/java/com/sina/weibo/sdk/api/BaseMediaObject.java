// Stand-in for the Weibo SDK's BaseMediaObject: the shared object of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public abstract class BaseMediaObject {

	public static final String KEY_IDENTIFY = "weibo_media_identify";
	public static final String KEY_TITLE = "weibo_media_title";
	public static final String KEY_DESCRIPTION = "weibo_media_description";
	public static final String KEY_ACTION_URL = "weibo_media_action_url";
	public static final String KEY_THUMB = "weibo_media_thumb";

	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	byte[] thumbData;

	public void setThumbImage(Bitmap bitmap) {
		// Any JPEG size is kept; the SDK checks the thumbnail's size before sending, which this
		// stub never does.
		thumbData = compress(bitmap);
	}

	void toBundle(Bundle bundle) {
		bundle.putString(KEY_IDENTIFY, identify);
		bundle.putString(KEY_TITLE, title);
		bundle.putString(KEY_DESCRIPTION, description);
		bundle.putString(KEY_ACTION_URL, actionUrl);
		bundle.putByteArray(KEY_THUMB, thumbData);
	}

	static byte[] compress(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
