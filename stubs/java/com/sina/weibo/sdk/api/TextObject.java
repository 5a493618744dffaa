// Stand-in for the Weibo SDK's TextObject: the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {

	public static final String KEY_TEXT = "weibo_text";

	public String text;
}
