/*
 * Reloads MyCommentActivity's comments on both pull gestures. mIsStart is set to true for
 * pull-down and false for pull-up, and a new LoadCommentsTask is started each time. The flag is
 * always written before execute is called.
 */
package cn.dradario.news.activity;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final MyCommentActivity activity;

    PullRefreshListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.mIsStart = true;
        this.activity.new LoadCommentsTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.mIsStart = false;
        this.activity.new LoadCommentsTask().execute();
    }
}
