package cn.dradario.news.activity;

import android.os.Handler;
import android.widget.Toast;

import cn.dradario.news.SmsCodeManager;
import cn.dradario.news.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the account check that precedes sending a forgot-password SMS code. The reply's "b"
 * field is a JSON string whose int "a" must be 0; otherwise the account counts as unregistered.
 */
class SendCodeCallback implements StringCallback
{

	SendCodeCallback( ForgetPasswordActivity forgetPasswordActivity )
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
			JSONObject json = new JSONObject( root.getString( "b" ) );
			if ( json.getInt( "a" ) == 0 )
			{
				// iscansendsms blocks a second send while a countdown runs, showing a wait toast
				// instead.
				if ( activity.iscansendsms )
				{
					// The generated code is kept on the activity and sent to the phone, with SMS
					// results reported through handlermessage.
					activity.verificationCode = SmsCodeManager.getInstance( ).generateCode( );
					SmsCodeManager.getInstance( ).sendCode( activity.phonenumber , activity.handlermessage , activity.verificationCode );
					activity.iscansendsms = false;
					activity.remaintime = 60;
					// The Handler binds to the calling thread's looper, so this path needs one;
					// CountdownTask reposts onto the same handler.
					final Handler handler = new Handler( );
					handler.postDelayed( new CountdownTask( this , handler ) , 1000 );
				}
				else
				{
					Toast.makeText( activity , "不要着急，休息，休息一会……" , Toast.LENGTH_LONG ).show( );
				}
			}
			else
			{
				Toast.makeText( activity , "该账户还未注册" , Toast.LENGTH_LONG ).show( );
			}
		}
		catch ( JSONException e )
		{
			e.printStackTrace( );
		}

	}


}
