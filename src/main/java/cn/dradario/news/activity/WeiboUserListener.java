/*
 * Receives the Weibo user lookup: a parsed User starts LoginUserTask on a new thread, which posts
 * a UserAccount to LoginHandler.
 */
package cn.dradario.news.activity;

import android.text.TextUtils;
import android.widget.Toast;

import cn.dradario.news.Logger;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;

class WeiboUserListener implements RequestListener
{

	WeiboUserListener( LoginActivity loginActivity )
	{
		activity = loginActivity;
	}


	final LoginActivity activity;
	public void onComplete( String response )
	{
		// An empty or null response is dropped with no message.
		if ( !TextUtils.isEmpty( response ) )
		{
			// 调用 User#parse 将JSON串解析成User对象
			Logger.log( response );
			User user = User.parse( response );
			if ( user != null )
			{
				new Thread( new LoginUserTask( this , user ) ).start( );
			}
			else
			{
				// When parsing yields no User, the raw response is shown as a long toast.
				Toast.makeText( activity , response , Toast.LENGTH_LONG ).show( );
			}
		}

	}


	public void onWeiboException( WeiboException e )
	{
		Logger.log( e.getMessage( ) );
		// The exception message is parsed into ErrorInfo and that text is shown to the user.
		ErrorInfo info = ErrorInfo.parse( e.getMessage( ) );
		Toast.makeText( activity , info.toString( ) , Toast.LENGTH_LONG ).show( );
	}


}
