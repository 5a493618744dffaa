package cn.dradario.news.activity;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * Both callbacks reload comments. mIsStart records which one fired.
 */
class CommentRefreshListener implements
        PullToRefreshBase.OnRefreshListener<ListView> {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down sets mIsStart to true before loading; pull-up sets it to false.
        activity.mIsStart = true;
        activity.new LoadCommentsTask().execute();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.mIsStart = false;
        activity.new LoadCommentsTask().execute();

    }
}
