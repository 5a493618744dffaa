// Stand-in for the QQ connect SDK's QQToken: the session QQ's sign-in gave.
package com.tencent.connect.auth;

public class QQToken {

	private String accessToken;
	private String openId;
	private long expireTime;

	/** expiresIn: the session's lifetime in seconds, as QQ returns it. */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		this.expireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenId() {
		return openId;
	}

	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0 && openId != null && openId.length() > 0
				&& System.currentTimeMillis() < expireTime;
	}
}
