/*
 * Touch watcher for MagazineFragment that closes an open popup when a touch lands in the strip
 * holding the toggle button, above the pager.
 */
package cn.dradario.news;

import android.view.MotionEvent;
import android.view.View;

class MagazinePopupTouchListener implements View.OnTouchListener {
    final MagazineFragment fragment;

    MagazinePopupTouchListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The button area lies above the pager top and right of width minus button width minus
        // 10dp. For example, 1080 - 96 - 30 gives x from 954. Returning false lets the popup still
        // receive the touch.
        int pagerWidth = fragment.pagerController.getViewPager().getWidth();
        int pagerTop = fragment.pagerController.getViewPager().getTop();
        int imageWidth = fragment.individuationButton.getWidth();
        int margin = ScreenUtil.dpToPx(fragment.getActivity(), 10);
        // With no popup open, the touch is only measured and then passed on.
        if (fragment.popupWindow != null) {
            // a touch on the toggle button area above the pager closes the popup
            if (event.getY() <= pagerTop && event.getX() >= pagerWidth - imageWidth - margin) {
                fragment.popupWindow.dismiss();
            }

        }
        return false;
    }
}
