// Stand-in for the Weibo SDK's BaseResponse: Weibo's reply to a share (errCode 0 sent, 1 cancelled,
// 2 failed, with errMsg).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	/** Extras of the intent Weibo answers with. */
	public static final String KEY_ERR_CODE = "weibo_errcode";
	public static final String KEY_ERR_MSG = "weibo_errmsg";

	public int errCode;
	public String errMsg;
}
