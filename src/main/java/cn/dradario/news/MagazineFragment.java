/*
 * Shows the magazine tabs in a pager, with a tab indicator and a popup for choosing tabs. The tab
 * list is built from tabData.zhazhiInfos, filtered and ordered by titles saved in a preferences
 * file. A MagazineHandler on the main looper is handed to MediaPagerAdapter so that page content
 * can toggle bars, the comment footer, the favorite icon and the comment count. Analytics page
 * names, a fixed prefix plus the tab title, are tracked through AppConstants.currentPageName
 * together with MagazinePageListener. onAttach must set tabData before onCreateView builds the
 * controller, the tabs and then the views.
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

import cn.dradario.news.activity.CommentFooter;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.ui.IndividuationPopupView;
import cn.dradario.news.ui.MyViewPager;
import cn.dradario.news.ui.TabPageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class MagazineFragment extends BaseFragment {
    /**
     * These codes match the raw numbers 0 to 6 that MagazineHandler switches on. Changing a value
     * here does not change how the handler reacts.
     */
    private static final int MSG_HIDE_BARS_SHORT = 0;
    private static final int MSG_SHOW_BARS = 1;
    private static final int MSG_HIDE_FAVORITE = 2;
    private static final int MSG_SHOW_FAVORITE = 3;
    private static final int MSG_SET_COLLECT = 4;
    private static final int MSG_SET_ACOLLECT = 5;
    private static final int MSG_SET_COUNT = 6;
    ImageView individuationButton;
    LinearLayout headLayout;
    TabPageIndicator tabIndicator;
    CommentFooter pagerController;
    PopupWindow popupWindow;
    private View rootView;
    private TabsInfo tabData;
    private IndividuationPopupView individuationPopup;
    private final String defaultTab = "娱乐";
    /**
     * Starts empty and is set from the pager's current item in onResume and from the selected page
     * in MagazinePageListener.
     */
    String currentTitle = "";
    String previousTitle = "";
    /**
     * refreshTabs changes this list in place and never reassigns it. The same list object is
     * passed to MediaPagerAdapter.
     */
    ArrayList<TabTitleInfo> tabs = new ArrayList<TabTitleInfo>();
    /**
     * This preferences file stores "size" and one tab title under each of the keys "0" to
     * "size-1", as refreshTabs reads them.
     */
    private final String prefsName = "individuation_magazine";
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may change views.
     */
    private Handler handler = new MagazineHandler(this, Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The controller is bound, the tabs are loaded, and then initViews uses
        // both. tabData must already be set by onAttach.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.magazine, null);
            pagerController = new CommentFooter();
            pagerController.bindViews(rootView, tabData.appKey);
            refreshTabs();
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        pagerController.setViewPager((MyViewPager) rootView.findViewById(R.id.magazine_viewpager));
        tabIndicator = (TabPageIndicator) rootView.findViewById(R.id.magazine_indicator);
        headLayout = (LinearLayout) rootView.findViewById(R.id.news_head);
        pagerController.setPagerAdapter(new MediaPagerAdapter(this.getChildFragmentManager(), this.tabs, tabData.appKey, this.handler));
        pagerController.getViewPager().setAdapter(pagerController.getPagerAdapter());
        // Keeps one page on each side of the current page alive.
        pagerController.getViewPager().setOffscreenPageLimit(1);
        // The indicator is shown and bound only when there is more than one tab. With a single tab
        // it keeps the visibility set in the layout.
        if (this.tabs.size() > 1) {
            tabIndicator.setVisibility(View.VISIBLE);
            tabIndicator.setViewPager(pagerController.getViewPager());
        }
        individuationButton = (ImageView) rootView.findViewById(R.id.magazine_Individuation);
        individuationButton.setOnClickListener(new IndividuationClickListener(this));
        tabIndicator.setOnPageChangeListener(new MagazinePageListener(this));
    }

    /**
     * The popup is as wide as the pager and as tall as the display. topOffset adds the visible
     * frame's top to the pager's top. For example, a top of 50 and a pager top of 200 give 250, so
     * the drop-down below headLayout is shifted by 1 - 250 = -249.
     */
    final void showIndividuationPopup() {
        Rect visibleFrame = new Rect();
        View decorView = this.getActivity().getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int height = this.getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int width = this.pagerController.getViewPager().getWidth();
        int topOffset = visibleFrame.top + this.pagerController.getViewPager().getTop();
        this.individuationPopup = new IndividuationPopupView(this.getActivity(), this.pagerController.getViewPager().getTop(), tabData.zhazhiInfos, prefsName, new MagazinePopupItemListener(this));
        // The fourth argument makes the popup focusable.
        this.popupWindow = new PopupWindow(this.individuationPopup, width, height, true);
        this.popupWindow.setTouchInterceptor(new MagazinePopupTouchListener(this));
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setAnimationStyle(R.style.dialog_style);
        this.popupWindow.showAsDropDown(this.headLayout, 0, 1 - topOffset);
        this.popupWindow.setOnDismissListener(new MagazinePopupDismissListener(this));
    }

    /**
     * Returns true when the tab list changed. For example, saved titles "A" and "B" with server
     * tabs "B" and "C" give [B], and against an empty current list the sizes differ, so the list
     * is replaced.
     */
    boolean refreshTabs() {
        boolean changed = false;
        ArrayList<TabTitleInfo> newTabs = new ArrayList<TabTitleInfo>();
        SharedPreferences sp = this.getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        int size = sp.getInt("size", 0);
        // Nothing has been saved yet, so every server tab is used in server order.
        if (size == 0) {
            for (int i = 0; i < tabData.zhazhiInfos.length; i++) {
                newTabs.add(tabData.zhazhiInfos[i]);
            }

        } else {
            for (int i = 0; i < size; i++) {
                String name = sp.getString(Integer.toString(i), "null");
                if (name != "null") {
                    // The outer loop follows the saved order. Every server entry whose title
                    // matches is added, so a duplicated server title adds both entries.
                    for (int j = 0; j < tabData.zhazhiInfos.length; j++) {
                        if (name.equals(tabData.zhazhiInfos[j].title))
                            newTabs.add(tabData.zhazhiInfos[j]);
                    }
                }
            }
            // Saved titles that no longer match any tab fall back to all tabs in server order.
            if (newTabs.isEmpty())
                newTabs.addAll(Arrays.asList(tabData.zhazhiInfos));
        }
        // Tabs count as changed when the sizes differ or any title at the same index differs.
        // Entries are compared by title only.
        if (this.tabs == null || (newTabs.size() != this.tabs.size())) {
            changed = true;
        } else {
            for (int i = 0; i < newTabs.size(); i++) {
                if (!(newTabs.get(i).title).equals(this.tabs.get(i).title)) {
                    changed = true;
                }
            }
        }
        if (changed) {
            this.tabs.clear();
            this.tabs.addAll(newTabs);
        }
        return changed;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // AppConstants.currentPageName holds the page name currently started. The old one is ended
        // before the new one starts, and the refresh check runs only when the page actually changed.
        int i = this.pagerController.getViewPager().getCurrentItem();
        this.currentTitle = this.tabs.get(i).title;
        String pageName = "娱乐-" + this.currentTitle;
        if (!AppConstants.currentPageName.equals(pageName)) {
            if (!AppConstants.currentPageName.equals("")) {
                Log.e("关闭", AppConstants.currentPageName);
                MobclickAgent.onPageEnd(AppConstants.currentPageName);
            }
            Log.e("打开", pageName);
            MobclickAgent.onPageStart(pageName);
            AppConstants.currentPageName = pageName;

            // Runs with the currentTitle set just above, and only when the tracked page name
            // changed.
            reportPageStatus();
        }
    }

    /**
     * Keeps a per-title time in AppConstants.refreshTimes, in milliseconds as a string. A first
     * visit only records the time. Later visits refresh the current page once refreshInterval has
     * passed, e.g. recorded 1000 and now 1000 + refreshInterval, and then record the new time.
     */
    final void reportPageStatus() {
        long currentTime = System.currentTimeMillis();
        String lastTime = AppConstants.refreshTimes.get(currentTitle);

        if (lastTime != null && !lastTime.equals("")) {
            // Values stored by this method are always String.valueOf of a long, so they parse back
            // here.
            long lastTimeMs = Long.valueOf(lastTime);
            if ((currentTime - lastTimeMs) >= AppConstants.refreshInterval) {
                // Refreshes whichever page the pager currently shows, and the new time is recorded
                // only after a refresh.
                this.pagerController.getPagerAdapter().refreshPage(this.pagerController.getViewPager().getCurrentItem());
                String now = String.valueOf(currentTime);
                AppConstants.refreshTimes.put(currentTitle, now);
            }
        } else {
            String now = String.valueOf(currentTime);
            AppConstants.refreshTimes.put(currentTitle, now);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the tracked page name makes the next onResume start the page again.
        String pageName = "娱乐-" + this.currentTitle;
        Log.e("关闭娱乐", this.currentTitle);
        MobclickAgent.onPageEnd(pageName);
        AppConstants.currentPageName = "";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needs a MainActivity host, as in onCreateView, which reads tabData.appKey right away.
        this.tabData = ((MainActivity) activity).getTabData();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the view makes the next onCreateView inflate again and rebuild the controller
        // and the tabs.
        this.rootView = null;
    }

    public boolean goBackInPage() {
        // The adapter's fragment at the current item must be a WebPageFragment, or the cast
        // throws.
        WebPageFragment currentFragment = (WebPageFragment) pagerController.getPagerAdapter().getFragment(this.pagerController.getViewPager().getCurrentItem());
        return currentFragment.goBack();

    }

    @Override
    public boolean handleBack() {
        // Back handling is passed entirely to the pager controller.
        return this.pagerController.handleBack();
    }


}
