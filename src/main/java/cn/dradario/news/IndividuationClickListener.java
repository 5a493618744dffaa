package cn.dradario.news;

import android.view.View;

class IndividuationClickListener implements View.OnClickListener {
    final MagazineFragment fragment;

    IndividuationClickListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Switches to the open icon. MagazinePopupDismissListener restores it when the popup
        // closes.
        fragment.individuationButton.setImageResource(R.drawable.shrink);
        fragment.showIndividuationPopup();
    }
}
