/*
 * Dismisses the lock screen on tap: the notification for pmessagebean is cancelled first, using
 * the static lockScreenActivity as context, then the activity finishes.
 */
package cn.dradario.news.activity;

import android.view.View;

import cn.dradario.news.xinge.NotificationHelper;

class DismissClickListener implements View.OnClickListener
{

	DismissClickListener( LockScreenActivity lockScreenActivity )
	{
		activity = lockScreenActivity;
	}


	final LockScreenActivity activity;

	@Override
	public void onClick( View v )
	{
		NotificationHelper.getInstance( ).cancelNotification( LockScreenActivity.lockScreenActivity ,
				activity.pmessagebean );
		activity.finish( );
	}
}
