/*
 * Receives QQ user-info results: errors and success are logged, cancel does nothing.
 */
package cn.dradario.news.activity;

import cn.dradario.news.Logger;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener
{

	QqUserInfoListener( LoginActivity loginActivity )
	{
		activity = loginActivity;
	}


	final LoginActivity activity;

	public void onError( UiError error )
	{
		Logger.log( "获取的用户的信息错误" + error.errorCode + "  " + error.errorDetail );
	}


	public void onComplete( Object response )
	{
		Logger.log( "获取的用户的信息为" + response );
		// Parsing runs on a new thread in QqUserInfoParser, which gets this listener and the raw
		// response.
		new Thread( new QqUserInfoParser( this , response ) ).start( );
	}


	public void onCancel( )
	{
	}

}
