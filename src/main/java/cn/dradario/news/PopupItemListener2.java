package cn.dradario.news;

import cn.dradario.news.ui.IndividuationPopupView;

class PopupItemListener2 implements IndividuationPopupView.OnItemRemovedListener {
    final MagazineFragment fragment;

    PopupItemListener2(MagazineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemRemoved(int p) {
        // Closes the popup, then jumps to tab p. Closing triggers PopupDismissListener2, which
        // reloads tabs if they changed, so p indexes the new order.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        fragment.tabIndicator.setCurrentItem(p);
    }
}
