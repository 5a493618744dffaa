package cn.dradario.news;

public interface RequestCallback {
	void onSuccess(BaseRequest<?> m);
	
	void onFail(int errorCode, String errorInfo);
}
