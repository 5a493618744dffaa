package cn.dradario.news;

import cn.dradario.news.ui.IndividuationPopupView;

class PopupItemListener2 implements IndividuationPopupView.OnItemRemovedListener {
    final MagazineFragment fragment;

    PopupItemListener2(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemRemoved(int position) {
        // Closes the popup, then jumps to the tab at position. Closing triggers
        // PopupDismissListener2, which reloads tabs if they changed, so position indexes the new
        // order.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        fragment.tabIndicator.setCurrentItem(position);
    }
}
