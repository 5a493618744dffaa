/*
 * When a tab is selected, ends analytics for the old tab and starts it for the new one. It then
 * records the tracked page name and lets the fragment refresh the page if it is stale.
 */
package cn.dradario.news;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final PictureFragment fragment;
    PageChangeListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Saves the old title before currentTitle is overwritten, because onPageEnd needs the name
        // of the page that is being left.
        fragment.previousTitle = fragment.currentTitle;
        Log.e("关闭读图",fragment.previousTitle);
        MobclickAgent.onPageEnd("读图-" + fragment.previousTitle);
        fragment.currentTitle = fragment.tabs.get(position).title;
        MobclickAgent.onPageStart("读图-" + fragment.currentTitle);
        Log.e("打开读图",fragment.currentTitle);
        // Keeps the shared page name current, so onResume sees the same name and does not start
        // tracking this page a second time.
        AppConstants.currentPageName = "读图-" + fragment.currentTitle;
        fragment.maybeRefreshPage();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
