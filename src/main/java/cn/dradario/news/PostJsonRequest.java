/*
 * Volley string request that declares JSON headers and builds its body from the owning request's
 * params. Each param is put under its own key with its toJson value.
 */
package cn.dradario.news;

import com.android.volley.AuthFailureError;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class PostJsonRequest extends StringRequest {
	final BaseRequest request;

	PostJsonRequest(BaseRequest request, int method, String url,
			Listener<String> listener, ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.request = request;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Content-Type", "application/json; charset=UTF-8");
		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		try {
			JSONObject jsonParams = new JSONObject();
			// The raw BaseRequest type yields Object items, hence the cast; a later param with an
			// equal key replaces the earlier one.
			for (Object item : request.params) {
				JsonParsable param = (JsonParsable) item;
				jsonParams.put(param.getKey(), param.toJson());
			}
			String params = jsonParams.toString();
			Logger.log(params);
			// Any exception while building the body makes this return null.
			return params.getBytes("utf-8");
		} catch (Exception e) {
		}
		return null;
	}
}
