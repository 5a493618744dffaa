// Stand-in for the Weibo SDK's WebpageObject: a web page shared to Weibo.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WebpageObject extends BaseMediaObject {

	public static final String KEY_DEFAULT_TEXT = "weibo_media_default_text";

	public String defaultText;

	@Override
	void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString(KEY_DEFAULT_TEXT, defaultText);
	}
}
