/*
 * Item-selection handler for the individuation popup of one MagazineFragment; it acts on that
 * fragment's popupWindow and tabIndicator fields.
 */
package cn.dradario.news;

import cn.dradario.news.ui.IndividuationPopupView;

class MagazinePopupItemListener implements IndividuationPopupView.OnItemSelectedListener {
    final MagazineFragment fragment;

    MagazinePopupItemListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int position) {
        // Closes the popup, then jumps to the tab at position. Closing triggers
        // MagazinePopupDismissListener, which reloads tabs if they changed, so position indexes the
        // new order.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        // Runs whether or not a popup was open, so a selection always moves the indicator.
        fragment.tabIndicator.setCurrentItem(position);
    }
}
