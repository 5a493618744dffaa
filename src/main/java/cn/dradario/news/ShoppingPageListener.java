/*
 * On page selection it ends the analytics page for the old shopping tab, starts one for the new
 * tab and records it as the current page name. Unlike the news tab, it triggers no refresh.
 */
package cn.dradario.news;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

class ShoppingPageListener implements OnPageChangeListener {
	final ShoppingFragment fragment;

	ShoppingPageListener(ShoppingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// The old title is saved before currentTitle is replaced.
		fragment.previousTitle = fragment.currentTitle;
		Log.e("关闭购物", fragment.previousTitle);
		MobclickAgent.onPageEnd("购物-" + fragment.previousTitle); 
		fragment.currentTitle = fragment.items.get(position).title;
		MobclickAgent.onPageStart("购物-" + fragment.currentTitle); 
		Log.e("打开购物", fragment.currentTitle);
		AppConstants.currentPageName = "购物-" + fragment.currentTitle;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
}
