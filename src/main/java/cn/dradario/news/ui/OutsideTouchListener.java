package cn.dradario.news.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.dradario.news.R;

/**
 * Dismisses on release (action 1, ACTION_UP) above the sheet's top edge. It always consumes the
 * touch by returning true.
 */
class OutsideTouchListener implements View.OnTouchListener 
{
	final SharePopupWindow popupWindow;
	
	OutsideTouchListener(SharePopupWindow popupWindow) 
	{
		this.popupWindow = popupWindow;
	}
	
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) 
	{
		int i = this.popupWindow.contentView.findViewById(R.id.popup_window_view_layout).getTop();
		int j = (int)paramMotionEvent.getY();
		if ((paramMotionEvent.getAction() == 1) && (j < i)) 
		{
			this.popupWindow.dismiss();
		}
		return true;
	}
}
