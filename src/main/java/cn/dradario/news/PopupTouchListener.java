/*
 * Closes the popup when a touch lands at or above the pager's top, inside a right-hand strip as
 * wide as the tab button plus 10 dp.
 */
package cn.dradario.news;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class PopupTouchListener implements OnTouchListener {

	final NewsFragment fragment;

	PopupTouchListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int  popupWidth =  fragment.pageController.getViewPager().getWidth() ; 
	     int  popupDistance =  fragment.pageController.getViewPager().getTop() ;
        int popupLeftBarWidth = fragment.individuationButton.getWidth();
        int closePopupBarWidth = ScreenUtil.dpToPx(fragment.getActivity(), 10) ;
       
        // Example: a pager width of 1080, a button of 96 and 10 dp as 30 px need x of 954 or more.
        // Returning false leaves the touch to the popup.
        if(fragment.popupWindow!=null&&event.getY()<=popupDistance
              &&event.getX()>=popupWidth-popupLeftBarWidth-closePopupBarWidth){               
            fragment.popupWindow.dismiss();
       }
		return false;
	}

}
