/*
 * Logs in with the UserAccount carried in each message, passing 1 to UserAccount.login.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;

import cn.dradario.news.UserAccount;

class LoginHandler extends Handler
{

	LoginHandler( LoginActivity loginActivity )
	{
		activity = loginActivity;
	}


	final LoginActivity activity;

	public void dispatchMessage( Message msg )
	{
		super.dispatchMessage( msg );
		// The what field is never checked, so every message must carry a UserAccount in obj.
		UserAccount.login( activity, (UserAccount) msg.obj, 1 );
	}


}
