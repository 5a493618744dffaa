/*
 * Drives the resend countdown for the forgot-password SMS code, reposting itself every second on
 * the given handler.
 */
package cn.dradario.news.activity;

import android.os.Handler;

class CountdownTask implements Runnable
{

	CountdownTask( SendCodeCallback sendCodeCallback , Handler handler )
	{
		owner = sendCodeCallback;
		this.handler = handler;
	}


	final SendCodeCallback owner;
	private final Handler handler;

	public void run( )
	{
		// From 60 it shows 59 down to 0, one per second, and on the tick after reaching 0 restores
		// the resend label and allows sending again, so roughly 61 seconds pass;
		// ForgetBackListener zeroing remaintime ends the loop at the next tick.
		if ( owner.activity.remaintime == 0 )
		{
			owner.activity.activity_user_forgetpassword_resend.setText( "重新发送" );
			owner.activity.iscansendsms = true;
		}
		else
		{
			owner.activity.remaintime-- ;
			owner.activity.activity_user_forgetpassword_resend.setText( "重新发送(" + owner.activity.remaintime + "秒)" );
			handler.postDelayed( this , 1000 );
		}
	}


}
