/*
 * Routes a Volley network error into the owning request's failure path: it logs the error, stores
 * code 100 and the error's message, then notifies the listener.
 */
package cn.dradario.news;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

class BaseErrorListener implements ErrorListener {
	final BaseRequest request;

	BaseErrorListener(BaseRequest request) {
		this.request = request;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("-" + error);
		request.errorCode = 100;
		request.errorMessage = error.getMessage();
		request.notifyFailure();
	}
}
