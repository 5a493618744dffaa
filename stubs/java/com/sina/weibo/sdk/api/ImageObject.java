// Stand-in for the Weibo SDK's ImageObject: the picture of a Weibo share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

	public static final String KEY_IMAGE = "weibo_image";

	byte[] imageData;

	public void setImageObject(Bitmap bitmap) {
		imageData = BaseMediaObject.compress(bitmap);
	}
}
