/*
 * Base for JSON-over-POST calls. A subclass supplies the address and the parsing. execute() wraps
 * the request in a PostJsonRequest, and the response or error listener writes errorCode and
 * errorMessage back before calling notifySuccess or notifyFailure.
 */
package cn.dradario.news;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定义基本的网络请求，使用Volley作为基础库
 *
 */
public abstract class BaseRequest<T> {
	/**
	 * Stays -100 when a failure sets no code, as after a JSON parse error or a false
	 * parseResponse.
	 */
	protected int errorCode = -100;
	protected String errorMessage;
	protected List<JsonParsable> params = new ArrayList<>();
	protected RequestCallback listener;
	protected String requestUrl;
	protected T result;
	/**
	 * The device property is always the first body parameter; addParam appends after it.
	 */
	public BaseRequest() {
		params.add(AppEnvironment.getDeviceProperty());
	}
	
	public void addParam(JsonParsable parsable) {
		params.add(parsable);
	}
	
	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}
	
	void notifySuccess() {
		if (listener != null) {
			listener.onSuccess(this);
		}
	}

	final void notifyFailure() {
		if (listener != null) {
			listener.onFail(errorCode, errorMessage);
		}
	}
	
	/**
	 * 返回请求网址，派生类必解析
	 */
	abstract protected String getPath();

	/**
	 * 解析响应，更新派生类的成员值，如果数据有错误，返回false
	 */
	abstract protected boolean parseResponse(JSONObject json);

	/**
	 * 从服务器上返回的结果，根据派生类指定的数据类型，提供获取返回结果
	 */
	public T getResult() {
		return result;
	}
	
	public void execute() {
		// getPath is read again on every execute and kept in requestUrl.
		requestUrl = getPath();
		Logger.log(requestUrl);
		StringRequest request = new PostJsonRequest(
				this,
				Method.POST,
				requestUrl,
				new BaseResponseListener(this),
				new BaseErrorListener(this));
		// The first attempt waits up to 60000 ms, with one retry allowed after a timeout.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(
				60000, 1, 1);
		request.setRetryPolicy(policy);
		
		AppEnvironment.addRequest(request);
	}

	/**
	 * 默认的服务器域名
	 */
	protected String getBaseUrl() {
		return "http://news.portal.example:90";
	}
}
