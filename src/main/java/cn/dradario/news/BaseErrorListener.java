package cn.dradario.news;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class BaseErrorListener implements ErrorListener {
	final BaseRequest m;

	BaseErrorListener(BaseRequest request) {
		this.m = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("-" + error);
		m.errorCode = 100;
		m.errorMessage = error.getMessage();
		m.notifyFailure();
	}
}
