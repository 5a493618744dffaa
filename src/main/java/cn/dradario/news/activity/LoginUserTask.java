/*
 * Builds a UserAccount from a Weibo user on a worker thread and posts it to the login activity's
 * handler.
 */
package cn.dradario.news.activity;

import android.os.Message;

import cn.dradario.news.UserAccount;

import com.sina.weibo.sdk.openapi.models.User;

class LoginUserTask implements Runnable
{

	LoginUserTask( WeiboUserListener weiboUserListener , User user )
	{
		owner = weiboUserListener;
		this.user = user;
	}


	private final User user;
	final WeiboUserListener owner;

	public void run( )
	{
		// Gender maps "m" to 1, "f" to 2, anything else stays 0.
		int gender = 0;
		if ( user.gender.equals( "m" ) )
			gender = 1;
		if ( user.gender.equals( "f" ) )
			gender = 2;
		UserAccount account = new UserAccount( user.profile_image_url , user.screen_name , user.id , gender , 4 , "" );
		Message msg = new Message( );
		msg.obj = account;
		// what is left at 0; LoginHandler ignores it and only reads obj.
		owner.activity.handler_login.sendMessage( msg );
	}
}
