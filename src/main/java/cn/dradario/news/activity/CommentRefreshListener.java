package cn.dradario.news.activity;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * Both callbacks reload comments. mIsStart tells LoadCommentsTask which one fired.
 */
class CommentRefreshListener implements
        PullToRefreshBase.a<ListView> {
    final CommentActivity activity;

    CommentRefreshListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        // a sets mIsStart to true before loading; b sets it to false.
        activity.mIsStart = true;
        activity.new LoadCommentsTask().execute();

    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
        activity.mIsStart = false;
        activity.new LoadCommentsTask().execute();

    }
}
