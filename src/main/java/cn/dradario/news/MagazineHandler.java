/*
 * Applies UI changes sent as messages to the fragment's header, the host tab bar, the pager and
 * the comment footer, on whatever looper it is given. Codes 0 and 1 hide or show the bars and lock
 * or unlock swiping, codes 2 and 3 toggle the comment layout, codes 4 and 5 set the favorite icon,
 * and code 6 shows a count.
 */
package cn.dradario.news;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import cn.dradario.news.activity.MainActivity;

class MagazineHandler extends Handler {
    final MagazineFragment fragment;

    MagazineHandler(MagazineFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.headLayout.setVisibility(View.GONE);
                ((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.GONE);
                // Swiping is disabled while the bars are hidden, and case 1 turns it back on.
                fragment.pagerController.getViewPager().setScrollEnabled(false);
                break;
            case 1:
                fragment.headLayout.setVisibility(View.VISIBLE);
                ((MainActivity) fragment.getActivity()).getFgTabHost().setVisibility(View.VISIBLE);
                fragment.pagerController.getViewPager().setScrollEnabled(true);
                break;
            case 2:
                fragment.pagerController.getWebviewCommentLayout().setVisibility(View.GONE);
                break;
            case 3:
                fragment.pagerController.getWebviewCommentLayout().setVisibility(View.VISIBLE);
                break;
            case 4:
                fragment.pagerController.getFavoriteIcon().setImageResource(R.drawable.collect);
                break;
            case 5:
                fragment.pagerController.getFavoriteIcon().setImageResource(R.drawable.acollect);
                break;
            case 6:
                // msg.obj must be an Integer. A count of 0 hides the number, and a count of 5
                // shows "5".
                int count = (Integer) msg.obj;
                if (count == 0) {
                    fragment.pagerController.getCommentNumberText().setVisibility(View.GONE);
                } else {
                    fragment.pagerController.getCommentNumberText().setVisibility(View.VISIBLE);
                    fragment.pagerController.getCommentNumberText().setText(String.valueOf(count));
                }
                break;
        }
    }
}
