// Stand-in for the QQ connect SDK's UiError: why a QQ sign-in, share or request failed.
package com.tencent.tauth;

public class UiError {

	public int errorCode;
	public String errorDetail;

	public UiError(int errorCode, String errorDetail) {
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}
}
