/*
 * Hides (code 0) or shows (code 1) the activity's tab host and, when there is more than one tab,
 * the indicator.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.dradario.news.activity.MainActivity;

class ShoppingHandler extends Handler {
	final ShoppingFragment fragment;

	ShoppingHandler(ShoppingFragment fragment, Looper looper) {
	    super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.GONE);
			// A single-tab indicator was never made visible by initViews, so it is left untouched.
			if (!fragment.singleTab) {
				fragment.indicator.setVisibility(View.GONE);
			}
			break;
		case 1:
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.VISIBLE);
			if (!fragment.singleTab) {
				fragment.indicator.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
