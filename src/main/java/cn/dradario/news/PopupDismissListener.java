/*
 * When the popup closes, it restores the button icon and rebuilds the tab list. Only if the list
 * changed does it refresh pages and indicator, and it then clears the popup reference.
 */
package cn.dradario.news;

import android.widget.PopupWindow.OnDismissListener;

class PopupDismissListener implements OnDismissListener {
	final NewsFragment fragment;

	PopupDismissListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.individuationButton.setImageResource(R.drawable.popup);
		if (fragment.refreshNewsList()) {
			fragment.pageController.getPagerAdapter().refreshTabs();
			fragment.indicator.notifyDataSetChanged();
		}
		fragment.popupWindow = null;
	}
}
