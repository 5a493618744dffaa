/*
 * Shows the shopping category as web pages, one per tab from MainActivity's tab data, with swiping
 * off so tabs change only through the indicator. ShoppingHandler toggles the tab host and
 * indicator. ShoppingPageListener and the lifecycle methods report "购物-" plus the tab title to
 * MobclickAgent, and back presses go to the current page's web history.
 */
package cn.dradario.news;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.ui.MyViewPager;
import cn.dradario.news.ui.TabPageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShoppingFragment extends BaseFragment {
	/**
	 * Codes match ShoppingHandler: 0 hides and 1 shows the tab host and indicator.
	 */
	private static final int MSG_SHOW_PAGER = 1;
	private static final int MSG_HIDE_PAGER = 0;
	private View rootView;
	MyViewPager viewPager;
	TabPageIndicator indicator;
	private MediaPagerAdapter pagerAdapter;
	private TabsInfo tabData;
	
	/** 标签列表*/
	ArrayList<TabTitleInfo> items=new ArrayList<TabTitleInfo>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflated once per attach and reused; a reused view is first removed from its old
        // container.
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.shopping, null);
        	initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}

	private final String categoryName = "购物";
	String currentTitle = "";
	String previousTitle = "";
	
	private void initViews() {
		viewPager = (MyViewPager) rootView.findViewById(R.id.shopping_viewpager);
		indicator = (TabPageIndicator) rootView.findViewById(R.id.shopping_indicator);
		// Without shopping tabs no adapter is set and items stays empty.
		if (tabData.gouwuInfos == null) {
			return;
		}
		items.clear();
		for (int i = 0; i < tabData.gouwuInfos.length; i++) {
			items.add(tabData.gouwuInfos[i]);
		}
		pagerAdapter = new MediaPagerAdapter(getFragmentManager(), items, tabData.appKey,
				handler);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setScrollEnabled(false);
		// singleTab records that the indicator stays unbound, so ShoppingHandler leaves its
		// visibility alone.
		if (tabData.gouwuInfos.length > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(viewPager);
			singleTab = false;
		} else {
			singleTab = true;
		}
		indicator.setOnPageChangeListener(new ShoppingPageListener(this));
	}
	
	boolean singleTab = false;
	private Handler handler = new ShoppingHandler(this, Looper.getMainLooper());

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		tabData = ((MainActivity) activity).getTabData();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		rootView = null;
	}

	@Override
	public boolean handleBack() {
		return goBackInPage();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without shopping tabs there is no page to track.
		if (items.isEmpty())
			return;
		int i = viewPager.getCurrentItem();
		currentTitle = items.get(i).title;
		String openTitle = categoryName + "-" + currentTitle;
		// A page already open under the same name is not restarted; a different one is ended
		// first.
		if (!AppConstants.currentPageName.equals(openTitle)) {
			if (AppConstants.currentPageName != "") {
				Log.e("关闭", AppConstants.currentPageName);
				MobclickAgent.onPageEnd(AppConstants.currentPageName); 
			}
				Log.e("打开", openTitle);
			MobclickAgent.onPageStart(openTitle); // 手动统计页面
			AppConstants.currentPageName = openTitle;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the global name lets the next onResume start a page without ending one.
		String closeTitle = categoryName + "-" + currentTitle;
		Log.e("关闭购物", currentTitle);
		MobclickAgent.onPageEnd(closeTitle); 
		AppConstants.currentPageName = "";
	}

	public boolean goBackInPage() {
		// True means the current page's web view stepped back in its history.
		WebPageFragment fragment = (WebPageFragment) pagerAdapter.getFragment(viewPager.getCurrentItem());
		return fragment.goBack();
	}
}
