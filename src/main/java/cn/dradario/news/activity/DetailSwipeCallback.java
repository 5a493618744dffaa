/*
 * Opens the article detail through LockScreenActivity.goDetail() once the sliding layout reports a
 * finished slide.
 */
package cn.dradario.news.activity;

import cn.dradario.news.ui.SildingFinishLayout;

class DetailSwipeCallback implements SildingFinishLayout.SlideListener
{

	DetailSwipeCallback( LockScreenActivity lockScreenActivity )
	{
		activity = lockScreenActivity;
	}


	final LockScreenActivity activity;

	@Override
	public void onSlideFinished( )
	{
		activity.goDetail( );
	}
}
