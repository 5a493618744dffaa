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
        // Jumps to tab p and closes the popup. Closing triggers PopupDismissListener2, which
        // reloads tabs if they changed.
        fragment.tabIndicator.setCurrentItem(p);
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
    }
}
