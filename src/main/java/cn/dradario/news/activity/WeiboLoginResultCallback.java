/*
 * Receives login data through LoginActivity.QqLoginListener and passes it to initOpenidAndToken,
 * like QqLoginResultCallback.
 */
package cn.dradario.news.activity;

import cn.dradario.news.Logger;

import org.json.JSONObject;

class WeiboLoginResultCallback extends LoginActivity.QqLoginListener
{

	WeiboLoginResultCallback( LoginActivity loginActivity )
	{
		// The qualified super call supplies the enclosing LoginActivity the inner listener class
		// needs.
		loginActivity.super( );
		activity = loginActivity;
	}


	final LoginActivity activity;

	@Override
	protected void onUserData( JSONObject object )
	{
		Logger.log( "更新登录按钮" );
		activity.initOpenidAndToken( object );
	}


}
