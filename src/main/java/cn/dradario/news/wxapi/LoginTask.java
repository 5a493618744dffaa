/*
 * A Runnable that getUserMesg posts to the main-thread Handler; it logs the fetched WeChat user in
 * through UserAccount.login, using the static LoginActivity.activity as the context and passing 1
 * as the last argument.
 */
package cn.dradario.news.wxapi;

import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.UserAccount;

class LoginTask implements Runnable{
	final WXEntryActivity activity;
	private final UserAccount userInfo;
	
	LoginTask(WXEntryActivity activity, UserAccount userInfo){
		this.activity = activity;
		this.userInfo = userInfo;
	}

	@Override
	public void run() {
		UserAccount.login(LoginActivity.activity, userInfo, 1);
	}

}
