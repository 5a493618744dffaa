package cn.dradario.news;

/**
 * onSuccess passes the finished request so callers can read getResult.
 */
public interface RequestCallback {
	void onSuccess(BaseRequest<?> request);
	
	void onFail(int errorCode, String errorInfo);
}
