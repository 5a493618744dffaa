/*
 * Back button of the forgot-password screen: steps back from step 2 to step 1, or closes the
 * screen when already on step 1.
 */
package cn.dradario.news.activity;

import android.view.View;

class ForgetBackListener implements View.OnClickListener
{

	ForgetBackListener( ForgetPasswordActivity forgetPasswordActivity )
	{
		activity = forgetPasswordActivity;
	}


	final ForgetPasswordActivity activity;

	public void onClick( View v )
	{
		if ( activity.activity_user_forgetpassword_step1.getVisibility( ) == View.VISIBLE )
		{
			activity.finish( );
		}
		else
		{
			// Leaving step 2 clears the entered code and re-enables sending; setting remaintime to
			// 0 makes a running CountdownTask stop at its next tick, and the label returns to the
			// plain send text.
			activity.activity_user_forgetpassword_step1.setVisibility( View.VISIBLE );
			activity.activity_user_forgetpassword_step2.setVisibility( View.GONE );
			activity.activity_user_forgetpassword_verificationcode.setText( "" );
			activity.iscansendsms = true;
			activity.remaintime = 0;
			activity.activity_user_forgetpassword_resend.setText( "发送" );
		}
	}


}
