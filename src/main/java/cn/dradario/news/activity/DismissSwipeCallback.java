/*
 * Swipe counterpart of DismissClickListener: once the sliding layout reports a finished slide,
 * cancels the notification for pmessagebean through the static lockScreenActivity, then finishes
 * the activity.
 */
package cn.dradario.news.activity;

import cn.dradario.news.ui.SildingFinishLayout;
import cn.dradario.news.xinge.NotificationHelper;

class DismissSwipeCallback implements SildingFinishLayout.SlideListener
{

	DismissSwipeCallback( LockScreenActivity lockScreenActivity )
	{
		activity = lockScreenActivity;
	}


	final LockScreenActivity activity;

	@Override
	public void onSlideFinished( )
	{
		NotificationHelper.getInstance( ).cancelNotification( LockScreenActivity.lockScreenActivity ,
				activity.pmessagebean );
		activity.finish( );
	}
}
