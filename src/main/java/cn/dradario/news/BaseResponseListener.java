/*
 * Parses the reply and checks the ResultInfo block stored under its key. Only a resultCode of 0
 * lets the request parse the whole object, and notifySuccess runs only when that parse returns
 * true; every other path reaches notifyFailure.
 */
package cn.dradario.news;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

class BaseResponseListener implements Listener<String> {
	final BaseRequest request;

	BaseResponseListener(BaseRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(String json) {
		handleResponse(json);
	}

	public void handleResponse(String json) {
		Logger.log(request.getClass(), "返回", json);
		ResultInfo result = new ResultInfo();
		try {
			JSONObject jsonObj = new JSONObject(json);
			result.parseJson(jsonObj.getJSONObject(result.getKey()));
			if (result.resultCode != 0) {
				request.errorCode = result.resultCode;
				request.errorMessage = result.desc;
			} else {
				if (request.parseResponse(jsonObj)) {
					request.notifySuccess();
					return;
				}
			}
		} catch (JSONException e) {
			// A malformed reply or a missing block keeps the earlier errorCode and only sets the
			// message.
			request.errorMessage = e.getMessage();
		}
		request.notifyFailure();
	}
}
