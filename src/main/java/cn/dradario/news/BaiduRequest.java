/*
 * Request to a fixed address; its parse step always returns false, so every reply ends in the
 * failure callback.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class BaiduRequest extends BaseRequest{

	@Override
	protected String getPath() {
		return "http://www.baidu.com";
	}

	@Override
	protected boolean parseResponse(JSONObject json) {
		return false;
	}

	@Override
	public Object getResult() {
		return null;
	}
}
