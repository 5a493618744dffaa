/*
 * Connects the pull-to-refresh favorites list of MyfavoriteActivity to its inner loading task; the
 * page counter lives in the activity, not here.
 */
package cn.dradario.news.activity;

import android.widget.ListView;

import com.lee.pullrefresh.ui.PullToRefreshBase;

/**
 * Pull-down and scroll loading both start the same task, which loads currentpage and appends to
 * the list.
 */
class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final MyfavoriteActivity activity;

    FavoriteRefreshListener(MyfavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    // 刷新
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // activity.new builds the task as an inner object of that activity; each gesture gets a
        // fresh task.
        activity.new LoadFavoritesTask().execute();
    }

    @Override
    // 加载
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        activity.new LoadFavoritesTask().execute();
    }
}
