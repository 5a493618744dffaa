package cn.dradario.news;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

class MagazinePageListener implements ViewPager.OnPageChangeListener {
    final MagazineFragment fragment;

    MagazinePageListener(MagazineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        // Ends analytics for the old tab, starts it for the new one, and stores the new name in
        // AppConstants.currentPageName. The name uses the same form as in MagazineFragment, so the
        // checks in onResume and onStop match it.
        fragment.previousTitle = fragment.currentTitle;
        MobclickAgent.onPageEnd("娱乐-" + fragment.previousTitle);
        Log.e("关闭娱乐", fragment.previousTitle);
        fragment.currentTitle = fragment.tabs.get(position).title;
        MobclickAgent.onPageStart("娱乐-" + fragment.currentTitle);
        Log.e("打开娱乐", fragment.currentTitle);
        AppConstants.currentPageName = "娱乐-" + fragment.currentTitle;
        fragment.reportPageStatus();
    }
}
