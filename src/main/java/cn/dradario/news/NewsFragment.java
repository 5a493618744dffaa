/*
 * Shows the news category as swipeable web pages, one per tab, with a popup for picking and
 * ordering tabs. Tab data comes from MainActivity at attach. refreshNewsList orders it into
 * newsInfos from saved preferences, and the page controller's adapter builds pages from that list.
 * Helper listeners and NewsHandler reach into the package-private fields to toggle the header,
 * popup and footer. Lifecycle and page changes report "新闻-" plus the tab title to MobclickAgent
 * and trigger timed page refreshes.
 */
package cn.dradario.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.dradario.news.activity.CommentActivity;
import cn.dradario.news.activity.CommentFooter;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.ui.IndividuationPopupView;
import cn.dradario.news.ui.MyViewPager;
import cn.dradario.news.ui.TabPageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class NewsFragment extends BaseFragment {
	/**
	 * Codes match NewsHandler's cases: 0/1 hide or show header and tabs, 2/3 the comment bar, 4/5
	 * the favorite icon, 6 the comment count.
	 */
	private static final int MSG_SHOW_TABS = 1;
	private static final int MSG_HIDE_TABS = 0;
	private static final int MSG_HIDE_BUTTON = 2;
	private static final int MSG_SHOW_BUTTON = 3;
	private static final int MSG_SET_COLLECT = 4;
	private static final int MSG_SET_ACOLLECT = 5;
	private static final int MSG_SET_COUNT = 6;
	TabPageIndicator indicator;
	private IndividuationPopupView popupView;
	public TabsInfo tabData;
	private View rootView;
	ImageView individuationButton;
	LinearLayout headLayout;
	CommentFooter pageController;
	
	private final String categoryName = "新闻";
	String currentTitle = "";
	String previousTitle = "";
	/**
	 * Tabs in display order; refreshNewsList updates this same list object in place.
	 */
	ArrayList<TabTitleInfo> newsInfos = new ArrayList<>();
	/**
	 * SharedPreferences file holding the saved tab order, also handed to the popup view.
	 */
	private final String prefName = "individuation_news";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(1);
        // Inflated once and reused while attached; onDetach clears it to force a fresh inflate.
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.news, null);
        	pageController = new CommentFooter();
        	pageController.bindViews(rootView, tabData.appKey);
        	// Must run before initViews, because the pager adapter is built from newsInfos.
        	refreshNewsList();
        	initViews();
        }
        // A reused view may still sit in its old container, and Android will not add a view that
        // already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}

	private void initViews() {
		pageController.setViewPager((MyViewPager)rootView.findViewById(R.id.news_viewpager));
		indicator = (TabPageIndicator) rootView.findViewById(R.id.news_indicator);
		headLayout = (LinearLayout) rootView.findViewById(R.id.news_head);
		pageController.setPagerAdapter(new MediaPagerAdapter(getChildFragmentManager(), newsInfos,
				tabData.appKey, handler));
		pageController.getViewPager().setAdapter(pageController.getPagerAdapter());
		pageController.getViewPager().setOffscreenPageLimit(1);
		indicator.setOnPageChangeListener(new NewsPageListener(this));
		// With one tab the indicator is never made visible or bound to the pager.
		if (newsInfos.size() > 1) {
			indicator.setVisibility(View.VISIBLE);
			indicator.setViewPager(pageController.getViewPager());
		}

		individuationButton = (ImageView) rootView.findViewById(R.id.news_Individuation);
		individuationButton.setOnClickListener(new PopupButtonListener(this));
	}
	
	/**
	 * Built on the main looper so messages posted by pages touch views on the UI thread.
	 */
	private Handler handler = new NewsHandler(this, Looper.getMainLooper());

	PopupWindow popupWindow;
	public void showPopup() {
		Rect outRect = new Rect();
		getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		int screenHeight =getActivity().getWindowManager().getDefaultDisplay().getHeight();
		int popWidth = pageController.getViewPager().getWidth();

		int pagerTop= pageController.getViewPager().getTop();
		// Example: a pager top of 120 px and a frame top of 60 px give topOffset 180, so the popup
		// drops from headLayout shifted up by 179 px.
		int topOffset = pagerTop  + outRect.top;
		popupView=new IndividuationPopupView(getActivity(), 
				pageController.getViewPager().getTop(), tabData.xinwenInfos, prefName,
				new PopupItemListener(this));
		popupWindow=new PopupWindow(popupView, popWidth, screenHeight,true);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.dialog_style);  
        popupWindow.showAsDropDown(headLayout,0,1-topOffset);  
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
	}

	/**
	 * Rebuilds the news tab list from the saved order; returns true if it changed.
	 */
	boolean refreshNewsList() {
		boolean modified = false;
		ArrayList<TabTitleInfo> tabInfos = new ArrayList<>();
		SharedPreferences sharedPref=getActivity().getSharedPreferences(prefName, 
				Context.MODE_PRIVATE);
		// Saved order: key "size" holds the count, and keys "0", "1", … hold tab titles.
		int listSize = sharedPref.getInt("size", 0);

		if (listSize != 0) {
			for (int i = 0; i < listSize; i++) {
				String title = sharedPref.getString(Integer.toString(i), "null");
				if (title != "null") {
					// Each saved title pulls in every server tab with that title, in saved order,
					// and unsaved tabs are left out. For example, saved [体育, 财经] against server
					// [财经, 体育, 科技] gives [体育, 财经].
					for (int j = 0; j < tabData.xinwenInfos.length;j++) {
						if (title.equals(tabData.xinwenInfos[j].title)) {
							tabInfos.add(tabData.xinwenInfos[j]);
						}
					}
				}
			}
			// Saved titles that no longer match any tab fall back to all tabs in server order.
			if (tabInfos.isEmpty())
				tabInfos.addAll(Arrays.asList(tabData.xinwenInfos));
		} else {
			for (int i = 0; i < tabData.xinwenInfos.length; i++) {
				tabInfos.add(tabData.xinwenInfos[i]);
			}
		}
		// Counts as changed on a different size or any title differing at the same position, so a
		// pure reorder is a change.
		if (newsInfos == null || tabInfos.size() != newsInfos.size()) {
			modified = true;
		} else {
			for (int i = 0; i < tabInfos.size();i++) {
				if (!tabInfos.get(i).title.equals(newsInfos.get(i).title)) {
					modified = true;
				}
			}
		}
		if (modified) {
			// Updated in place, so the list object handed to MediaPagerAdapter is the one that
			// changes.
			newsInfos.clear();
			newsInfos.addAll(tabInfos);
		}
		return modified;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean handleBack() {
		return pageController.handleBack();
	}

	@Override
	public void onResume() {
		super.onResume();
		int i = pageController.getViewPager().getCurrentItem();
		currentTitle = newsInfos.get(i).title;
		String openTitle = categoryName + "-" + currentTitle;
		// Starts a new analytics page only when a different one is open, ending the open one
		// first; resuming on the same tab keeps its timing.
		if (!AppConstants.currentPageName.equals(openTitle)) {
			if (AppConstants.currentPageName != "") {
				Log.e("关闭", AppConstants.currentPageName);
				MobclickAgent.onPageEnd(AppConstants.currentPageName); 
			}
				Log.e("打开", openTitle);
			MobclickAgent.onPageStart(openTitle); // 手动统计页面
			AppConstants.currentPageName = openTitle;
			checkPageTimeout();
		}
		// A comment count that CommentActivity left for the article now shown replaces the footer
		// number. The statics are then reset so the count is used only once.
		if(pageController.getArticle() != null && 
				CommentActivity.current_articleid.equals(pageController.getArticle().getArticleId())){
			if(CommentActivity.current_num != 0){
				pageController.getCommentNumberText().setText(CommentActivity.current_num + "");
			}
		}
		CommentActivity.current_articleid = "";
		CommentActivity.current_num=0;
	}

	 final void checkPageTimeout() {
		long currentTime = System.currentTimeMillis();
		// refreshTimes maps a tab title to the millisecond time its page was last stamped; the
		// first visit only records that time.
		String preTime = AppConstants.refreshTimes.get(currentTitle);
		if (preTime == null || preTime.equals("")) {
			AppConstants.refreshTimes.put(currentTitle, String.valueOf(currentTime));
			return;
		}
		long interval = currentTime - Long.valueOf(preTime);

		// Example: stamped at t and checked at t plus refreshInterval or later, the current page
		// reloads and the stamp moves to now. Earlier checks change nothing.
		if (interval >= AppConstants.refreshInterval) {
			pageController.getPagerAdapter().refreshPage(pageController.getViewPager().getCurrentItem());
			AppConstants.refreshTimes.put(currentTitle, String.valueOf(currentTime));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the global name lets the next onResume start a page without ending one.
		String closeTitle = categoryName + "-" + currentTitle;
		Log.e("关闭新闻", currentTitle);
		MobclickAgent.onPageEnd(closeTitle); 
		AppConstants.currentPageName = "";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity; missing tab data aborts attach, since view creation reads
		// it.
		tabData = ((MainActivity) activity).getTabData();
		if (tabData == null) {
			throw new NewsException("tab 信息为空");
		}
		Logger.log(tabData);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		rootView = null;
	}
	
}
