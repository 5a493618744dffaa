package cn.dradario.news.ui;

import android.view.MotionEvent;
import android.view.View;

import cn.dradario.news.R;

/**
 * Dismisses on release (ACTION_UP) above the sheet's top edge. It always consumes the
 * touch by returning true.
 */
class OutsideTouchListener implements View.OnTouchListener 
{
	final SharePopupWindow popupWindow;
	
	OutsideTouchListener(SharePopupWindow popupWindow) 
	{
		this.popupWindow = popupWindow;
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		int sheetTop = this.popupWindow.contentView.findViewById(R.id.popup_window_view_layout).getTop();
		int y = (int)event.getY();
		if ((event.getAction() == MotionEvent.ACTION_UP) && (y < sheetTop)) 
		{
			this.popupWindow.dismiss();
		}
		return true;
	}
}
