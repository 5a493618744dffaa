/*
 * Runs on the main looper and applies the UI changes that picture pages request by message code.
 * The codes match the MSG_ constants in PictureFragment.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.dradario.news.activity.MainActivity;

class MediaHandler extends Handler {
	final PictureFragment fragment;

	MediaHandler(PictureFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// Hides the activity's tab host and, when there is more than one tab, the indicator. It
		// also locks pager swiping; case 1 reverses all three.
		case 0:
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.GONE);
			if (!fragment.singleTab) {
				fragment.tabIndicator.setVisibility(View.GONE);
			}
			fragment.controller.getViewPager().setScrollEnabled(false);
			break;
		case 1:
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.VISIBLE);
			if (!fragment.singleTab) {
				fragment.tabIndicator.setVisibility(View.VISIBLE);
			}
			fragment.controller.getViewPager().setScrollEnabled(true);
			break;
		case 2:
			fragment.controller.getWebviewCommentLayout().setVisibility(View.GONE);
			break;
		case 3:
			fragment.controller.getWebviewCommentLayout().setVisibility(View.VISIBLE);
			break;
		case 4:
			// Code 4 shows the collect drawable and code 5 shows the acollect drawable.
			fragment.controller.getFavoriteIcon().setImageResource(R.drawable.collect);
			break;
		case 5:
			fragment.controller.getFavoriteIcon().setImageResource(R.drawable.acollect);
			break;
		case 6:
			// msg.obj must be an Integer. A count of 0 hides the label; a count of 12 shows it
			// with the text "12".
			int count = (Integer) msg.obj;
			if (count == 0) {
				fragment.controller.getCommentNumberText().setVisibility(View.GONE);
			} else {
				fragment.controller.getCommentNumberText().setVisibility(View.VISIBLE);
				fragment.controller.getCommentNumberText().setText(String.valueOf(count));
			}
			break;
		}
	}
}
