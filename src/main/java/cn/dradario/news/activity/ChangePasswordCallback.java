package cn.dradario.news.activity;

import android.widget.Toast;

import cn.dradario.news.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the change-password reply: the top-level "a" value picks one of three toasts ("0", "-1",
 * "-2").
 */
class ChangePasswordCallback implements StringCallback
{

	ChangePasswordCallback( ForgetPasswordActivity forgetPasswordActivity )
	{
		activity = forgetPasswordActivity;
	}


	final ForgetPasswordActivity activity;

	@Override
	public void onResult( String result )
	{
		JSONObject root;
		try
		{
			root = new JSONObject( result );
			// toString() lets a numeric or string "a" compare alike; any other value shows no
			// toast.
			String a = root.get( "a" ).toString( );
			if ( a.equals( "0" ) )
			{
				Toast.makeText( activity , "修改成功" , Toast.LENGTH_SHORT ).show( );
			}
			if ( a.equals( "-1" ) )
			{
				Toast.makeText( activity , "修改失败" , Toast.LENGTH_SHORT ).show( );
			}
			if ( a.equals( "-2" ) )
			{
				Toast.makeText( activity , "用户不存在" , Toast.LENGTH_SHORT ).show( );
			}
			// The screen closes for every parsed reply; only a JSON error leaves it open, with
			// just a stack trace.
			activity.finish( );
		}
		catch ( JSONException e )
		{
			e.printStackTrace( );
		}
	}


}
