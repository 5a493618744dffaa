/*
 * On each page selection it ends the analytics page for the old tab and starts one for the new
 * tab. It also records the new page as the current page name and runs the fragment's
 * refresh-timeout check.
 */
package cn.dradario.news;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

class NewsPageListener implements OnPageChangeListener {
	final NewsFragment fragment;

	NewsPageListener(NewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The old title is saved before currentTitle is overwritten; checkPageTimeout then reads
		// the new title.
		fragment.previousTitle = fragment.currentTitle;
		MobclickAgent.onPageEnd("新闻-" + fragment.previousTitle); 
		Log.e("关闭新闻", fragment.previousTitle);
		fragment.currentTitle = fragment.newsInfos.get(position).title;
		MobclickAgent.onPageStart("新闻-" + fragment.currentTitle); 
		Log.e("打开新闻", fragment.currentTitle);
		AppConstants.currentPageName = "新闻-" + fragment.currentTitle;
		fragment.checkPageTimeout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
}
