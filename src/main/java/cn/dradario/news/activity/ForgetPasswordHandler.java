/*
 * Shows toasts for the forgot-password SMS result messages sent to this handler.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ForgetPasswordHandler extends Handler
{

	ForgetPasswordHandler( ForgetPasswordActivity forgetPasswordActivity )
	{
		activity = forgetPasswordActivity;
	}


	final ForgetPasswordActivity activity;

	public void dispatchMessage( Message msg )
	{
		// The base dispatch runs first, so a message callback or handleMessage still fires before
		// the toasts.
		super.dispatchMessage( msg );
		switch ( msg.what )
		{
		case 1:
			Toast.makeText( activity , "验证码已发送成功" , Toast.LENGTH_SHORT ).show( );
			break;
		// Code 2 expects a String error in obj, appended to the toast; other what values are
		// ignored.
		case 2:
			String error = ( String ) msg.obj;
			Toast.makeText( activity , "验证码接收错误" + error , Toast.LENGTH_LONG ).show( );
			break;
		}
	}


}
