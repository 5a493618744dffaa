/*
 * Opens the device's network settings when the web page's settings button is pressed.
 */
package cn.dradario.news;

import android.view.View;
import android.view.View.OnClickListener;

class SettingClickListener implements OnClickListener {

	final WebPageFragment fragment;

	SettingClickListener(WebPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		NetworkUtil.openNetworkSettings(fragment.getActivity());
	}
}
