/*
 * A horizontal strip holding a LinearLayout with one TabView per adapter page. It takes the
 * pager's page change listener slot and forwards every event to an optional listener set here, so
 * callers register with the indicator instead of the pager. Selecting a page, from the pager or
 * through setCurrentItem, marks the matching tab and posts a scroll that centres it. The tabs are
 * rebuilt only by notifyDataSetChanged, which setViewPager calls.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.ScreenUtil;

/**
 * Scrollable strip with one tab per page of the ViewPager; the current page's tab is selected.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	/**
	 * The first colour applies to a selected tab. The empty state set matches every other state,
	 * so it must stay last.
	 */
	private static final ColorStateList TAB_COLORS = new ColorStateList(
			new int[][] { { android.R.attr.state_selected }, {} },
			new int[] { Color.parseColor("#D33A31"), Color.parseColor("#333333") });

	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	OnTabReselectedListener tabReselectedListener;
	private Runnable tabSelector;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		// Setting the same pager again returns early, so the tabs are not rebuilt.
		if (viewPager == pager) {
			return;
		}
		if (viewPager != null) {
			// Removes this indicator from the old pager before it attaches to the new one.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Page events of the pager are handed on to this listener. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** Rebuilds the tabs from the adapter's page titles; nothing to do before setViewPager. */
	public void notifyDataSetChanged() {
		if (viewPager == null) {
			return;
		}
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			// A null title gives an empty tab, which keeps tab i aligned with page i.
			addTab(i, title == null ? "" : title);
		}
		setCurrentItem(viewPager.getCurrentItem());
		requestLayout();
	}

	private void addTab(int index, CharSequence text) {
		TabView tabView = new TabView(getContext(), index);
		tabView.setText(text);
		tabView.setOnClickListener(tabClickListener);
		tabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setCurrentItem(int item) {
		if (viewPager == null) {
			return;
		}
		// When this is called from onPageSelected, the pager is already on this page, so no second
		// selection event comes back.
		viewPager.setCurrentItem(item);
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = tabLayout.getChildAt(i);
			child.setSelected(i == item);
			if (i == item) {
				scrollToTab(child);
			}
		}
	}

	/** Scrolls the strip so that the tab stands in the middle, once it is laid out. */
	private void scrollToTab(final View tab) {
		// Only the latest request survives: a pending scroll to an earlier tab is cancelled.
		if (tabSelector != null) {
			removeCallbacks(tabSelector);
		}
		tabSelector = new Runnable() {
			@Override
			public void run() {
				// This is posted so that tab positions are known after layout; for example, a tab
				// at left 500 and width 100 in a 400 px strip scrolls to 350.
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				tabSelector = null;
			}
		};
		post(tabSelector);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tab changes before the forwarded listener hears of the new page.
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	static class TabView extends TextView {
		private final int index;

		TabView(Context context, int index) {
			super(context);
			this.index = index;
			setGravity(Gravity.CENTER);
			int padding = ScreenUtil.dpToPx(context, 12);
			setPadding(padding, 0, padding, 0);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			setTextColor(TAB_COLORS);
			setSingleLine(true);
		}

		public int getIndex() {
			return index;
		}
	}
}
