/*
 * Screen of picture pages shown as swipeable tabs, built from the host MainActivity's tab data.
 * onAttach must set tabData before onCreateView reads its appKey. The root view is built once,
 * then reused until onDetach clears it. The fragment tracks analytics per tab title with
 * AppConstants.currentPageName and refreshes a tab's page once refreshInterval has passed since
 * its last recorded time.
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

import cn.dradario.news.activity.CommentFooter;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.ui.MyViewPager;
import cn.dradario.news.ui.TabPageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PictureFragment extends BaseFragment {
	private View rootView;
	CommentFooter controller;
	private TabsInfo tabData;
	TabPageIndicator tabIndicator;
	ArrayList<TabTitleInfo> tabs = new ArrayList<TabTitleInfo>();

	/**
	 * Bound to the main looper and passed to the pager adapter, so pages can send the MSG_ codes
	 * below to MediaHandler.
	 */
	private Handler handler;
	/**
	 * These values must stay in step with the case numbers in MediaHandler.
	 */
	private static final int MSG_HIDE_TABS = 0;
	private static final int MSG_SHOW_TABS = 1;
	private static final int MSG_HIDE_TOOLBAR = 2;
	private static final int MSG_SHOW_TOOLBAR = 3;
	private static final int MSG_SET_COLLECTED = 4;
	private static final int MSG_SET_UNCOLLECTED = 5;
	private static final int MSG_SET_COUNT = 6;
	private final String pageName = "读图";
	/**
	 * Read and written by PageChangeListener as well as by this fragment.
	 */
	String currentTitle = "";
	String previousTitle = "";
	/**
	 * Set to true when there is only one tab. MediaHandler then leaves the indicator's visibility
	 * alone.
	 */
	boolean singleTab = false;

	public PictureFragment() {
		handler = new MediaHandler(this, Looper.getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once, so the pages and pager state survive the view being destroyed and
		// recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.media, null);
			controller = new CommentFooter();
			controller.bindViews(rootView, tabData.appKey);

			initViews();
		}
		// A cached view may still be attached to its old container. It is removed first, because a
		// view can have only one parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void initViews() {
		controller.setViewPager((MyViewPager) rootView.findViewById(R.id.media_viewpager));
		tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.media_indicator);

		controller.setPagerAdapter(new MediaPagerAdapter(getFragmentManager(), tabs, tabData.appKey, handler));
		controller.getViewPager().setAdapter(controller.getPagerAdapter());
		// Keeps one page on each side of the current page alive.
		controller.getViewPager().setOffscreenPageLimit(1);
		// The adapter holds this same list, so it is refilled in place and the adapter is then
		// notified.
		tabs.clear();
		for (int i = 0; i < tabData.zhimeitiInfos.length; i++) {
			tabs.add(tabData.zhimeitiInfos[i]);
		}
		controller.getPagerAdapter().notifyDataSetChanged();

		// With more than one tab the indicator is shown and bound to the pager. With one tab it is
		// left unbound.
		if (tabData.zhimeitiInfos.length > 1) {
			tabIndicator.setVisibility(View.VISIBLE);
			tabIndicator.setViewPager(controller.getViewPager());
			singleTab = false;
		} else {
			singleTab = true;
		}
		
        // The listener is set even for a single tab, where the indicator is not bound to the
        // pager.
        tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a MainActivity, or the cast throws.
		this.tabData = ((MainActivity) activity).getTabData();

	}

	

	@Override
	public void onDetach() {
		super.onDetach();
		rootView = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Needs at least one tab, because tabs.get fails on an empty list.
		int page = controller.getViewPager().getCurrentItem();
		currentTitle = tabs.get(page).title;
		
		String name = pageName+"-" + currentTitle;
		// Analytics start only when the tracked page changes, and the previous page is ended
		// first. An empty name means no page is open.
		if (!AppConstants.currentPageName.equals(name)) {
			if (AppConstants.currentPageName != "") {
				Log.e("关闭",AppConstants.currentPageName);
				MobclickAgent.onPageEnd(AppConstants.currentPageName);
			}
			Log.e("打开",name);
            MobclickAgent.onPageStart(name);
            AppConstants.currentPageName = name;
            maybeRefreshPage();
		}
	}

	/**
	 * The first visit to a title only stores the current time. Later visits reload the current
	 * page when the elapsed time is at least refreshInterval, then store the new time. For
	 * example, a stamp of 1000 reloads when now reaches 1000 + refreshInterval.
	 */
	final void maybeRefreshPage() {
		long now = System.currentTimeMillis();
		String lastTime = AppConstants.refreshTimes.get(currentTitle);
		if(lastTime==null||lastTime.equals("")){
			AppConstants.refreshTimes.put(currentTitle, String.valueOf(now));
		}else{
			// Times are stored as decimal strings keyed by tab title, so they are parsed back
			// here.
			if (now - Long.valueOf(lastTime) >= AppConstants.refreshInterval) {
				controller.getPagerAdapter().refreshPage(controller.getViewPager().getCurrentItem());
				AppConstants.refreshTimes.put(currentTitle, String.valueOf(now));
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Ends the current page and clears the tracked name, so the next onResume starts it again.
		String name = "读图-" + currentTitle;
        Log.e("关闭读图",currentTitle);
        MobclickAgent.onPageEnd(name);
        AppConstants.currentPageName = "";
	}

	@Override
	public boolean handleBack() {
		// Back handling is left entirely to the comment footer.
		return controller.handleBack();
	}

}
