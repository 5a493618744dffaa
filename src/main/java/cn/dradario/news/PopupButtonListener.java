/*
 * Switches the button to the shrink image and opens the tab popup; PopupDismissListener restores
 * the icon.
 */
package cn.dradario.news;

import android.view.View;
import android.view.View.OnClickListener;

class PopupButtonListener implements OnClickListener {
	final NewsFragment fragment;

	PopupButtonListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.individuationButton.setImageResource(R.drawable.shrink);
		fragment.showPopup();
	}
}
