/*
 * Applies UI changes posted by the news pages, chosen by message code, on the main looper given at
 * construction.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.dradario.news.activity.MainActivity;

class NewsHandler extends Handler {
	final NewsFragment fragment;

	NewsHandler(NewsFragment fragment, Looper looper) {
	    super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 0 hides the header and the activity's tab host and stops swiping, so the page keeps
		// the space; code 1 undoes all three.
		case 0:
			fragment.headLayout.setVisibility(View.GONE);
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.GONE);
			fragment.pageController.getViewPager().setScrollEnabled(false);
			break;
		case 1:
			fragment.headLayout.setVisibility(View.VISIBLE);
			((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.VISIBLE);
			fragment.pageController.getViewPager().setScrollEnabled(true);
			break;
		// Codes 2 and 3 hide or show the comment bar; codes 4 and 5 switch the favorite icon
		// image.
		case 2:
			fragment.pageController.getWebviewCommentLayout().setVisibility(View.GONE);
			break;
		case 3:
			fragment.pageController.getWebviewCommentLayout().setVisibility(View.VISIBLE);
			break;
		case 4:
			fragment.pageController.getFavoriteIcon().setImageResource(R.drawable.collect);
			break;
		case 5:
			fragment.pageController.getFavoriteIcon().setImageResource(R.drawable.acollect);
			break;
		case 6:
			// msg.obj must be an Integer; a count of 0 hides the number instead of showing "0".
			int commentCount = (Integer)msg.obj;
			if (commentCount == 0) {
				fragment.pageController.getCommentNumberText().setVisibility(View.GONE);
			} else {
				fragment.pageController.getCommentNumberText().setVisibility(View.VISIBLE);
				fragment.pageController.getCommentNumberText().setText(commentCount+"");
			}
			break;
		default:
			break;
		}
	}
}
