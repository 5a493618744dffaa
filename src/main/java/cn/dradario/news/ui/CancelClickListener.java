/*
 * Closes the owning share popup when its cancel text view is clicked.
 */
package cn.dradario.news.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener 
{
	final SharePopupWindow popupWindow;

	CancelClickListener(SharePopupWindow popupWindow) 
	{
		this.popupWindow = popupWindow;
	}

	public void onClick(View v) 
	{
		this.popupWindow.dismiss();
	}
}
