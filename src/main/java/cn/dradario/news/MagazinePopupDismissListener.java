/*
 * Dismiss handler that returns MagazineFragment to its no-popup state. It shares the fragment's
 * popupWindow, pagerController and tabIndicator with the touch and item listeners, which check
 * popupWindow before dismissing.
 */
package cn.dradario.news;

import android.widget.PopupWindow;

class MagazinePopupDismissListener implements PopupWindow.OnDismissListener {
    final MagazineFragment fragment;

    MagazinePopupDismissListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Restores the closed icon. The adapter and indicator reload only when refreshTabs reports
        // a change.
        fragment.individuationButton.setImageResource(R.drawable.popup);
        if (fragment.refreshTabs()) {
            fragment.pagerController.getPagerAdapter().refreshTabs();
            fragment.tabIndicator.notifyDataSetChanged();
        }
        // Cleared so that later touches and item removals see that no popup is open.
        fragment.popupWindow = null;
    }
}
