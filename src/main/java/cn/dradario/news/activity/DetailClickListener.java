/*
 * Requires two taps on the lock-screen item to open the article detail, with LockScreenActivity
 * holding the pressed flag.
 */
package cn.dradario.news.activity;

import android.view.View;
import android.widget.Toast;

class DetailClickListener implements View.OnClickListener
{

	DetailClickListener( LockScreenActivity lockScreenActivity )
	{
		activity = lockScreenActivity;
	}


	final LockScreenActivity activity;

	@Override
	public void onClick( View v )
	{
		// 连按两次才进入详情，第一次点击后三秒内有效
		if ( activity.isPressed )
		{
			activity.goDetail( );
		}
		else
		{
			activity.isPressed = true;
			Toast.makeText( activity , "再按一次进入详情" , Toast.LENGTH_SHORT ).show( );
			// resetTask clears isPressed after three seconds, so a later tap counts as a first tap
			// again.
			activity.bHandler.postDelayed( activity.resetTask , 3000 );
		}
	}
}
