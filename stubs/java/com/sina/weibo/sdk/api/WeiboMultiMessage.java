// Stand-in for the Weibo SDK's WeiboMultiMessage: the text, picture and web page shared together.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
	public BaseMediaObject mediaObject;

	/** Writes the message's fields, as Weibo receives them. */
	public void toBundle(Bundle bundle) {
		if (textObject != null)
			bundle.putString(TextObject.KEY_TEXT, textObject.text);
		if (imageObject != null)
			bundle.putByteArray(ImageObject.KEY_IMAGE, imageObject.imageData);
		if (mediaObject != null)
			mediaObject.toBundle(bundle);
	}
}
