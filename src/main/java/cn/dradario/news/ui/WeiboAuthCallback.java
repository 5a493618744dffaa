/*
 * Listener passed with each Weibo share request; all three callbacks are empty, so completion,
 * errors and cancellation have no effect here.
 */
package cn.dradario.news.ui;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener 
{
	final SharePopupWindow popupWindow;
	
	WeiboAuthCallback(SharePopupWindow popupWindow) 
	{
		this.popupWindow = popupWindow;
	}

	@Override
	public void onComplete(Bundle bundle) {
    }

	@Override
	public void onWeiboException(WeiboException e) {
	}

	@Override
	public void onCancel() {
	}
}
