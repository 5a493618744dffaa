// Stand-in for the pull-to-refresh widget library (com.lee.pullrefresh.ui): a small working
// widget. A header above the refreshable view grows as the user drags down at its top; released far
// enough, it refreshes (onPullDownToRefresh). With pull-load on, dragging up at its end loads more
// (onPullUpToRefresh); a footer below shows the loading and the end of the data.
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	private final TextView footer;
	private final T refreshableView;
	private final int touchSlop;
	private final int threshold;
	private OnRefreshListener<T> listener;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean refreshing;
	private boolean loading;
	private CharSequence lastUpdated = "";
	private float downY;
	/** 1 while the header is dragged down, -1 while the end is dragged up, else 0. */
	private int direction;
	private int pulled;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
		// Header and footer are plain centred text views that show only state text; the library
		// uses loading layouts with an arrow and a progress indicator.
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setVisibility(GONE);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its top, so a drag down pulls the header. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its end, so a drag up or a scroll there loads more. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!loading)
			showFooter(hasMoreData ? null : "没有更多数据了");
	}

	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated = label;
		if (refreshing)
			showHeader(threshold, "正在刷新…");
	}

	/** Starts a refresh as a pull would, after delayMillis. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// The smoothScroll argument is ignored here: after the delay the header is simply set to
		// full height, while the library's doPullRefreshing scrolls the header into view, animated
		// when smoothScroll is true.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		showHeader(0, "");
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		showFooter(hasMoreData ? null : "没有更多数据了");
	}

	private void startRefreshing() {
		if (refreshing)
			return;
		refreshing = true;
		showHeader(threshold, "正在刷新…");
		if (listener != null)
			listener.onPullDownToRefresh(this);
	}

	/** Loads more, unless a load is running or there is no more data. */
	void startLoading() {
		if (loading || refreshing || !hasMoreData)
			return;
		loading = true;
		showFooter("正在加载…");
		if (listener != null)
			listener.onPullUpToRefresh(this);
	}

	private void showHeader(int height, String state) {
		header.setText(lastUpdated.length() == 0 ? state : state + "\n最后更新: " + lastUpdated);
		// The header's height changes at once, with no animation, unlike the library, which
		// scrolls its header in and out smoothly.
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	private void showFooter(String text) {
		footer.setText(text);
		footer.setVisibility(text == null ? GONE : VISIBLE);
	}

	private boolean canPull(float dy) {
		if (refreshing || loading)
			return false;
		return dy > 0 ? isReadyForPullDown() : pullLoadEnabled && hasMoreData && isReadyForPullUp();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			direction = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			return Math.abs(dy) > touchSlop && canPull(dy);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			direction = 0;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (direction == 0) {
				if (dy == 0 || !canPull(dy))
					return dy == 0;
				direction = dy > 0 ? 1 : -1;
			}
			pulled = Math.max(0, (int) (direction * dy / 2));
			if (direction > 0)
				showHeader(pulled, pulled >= threshold ? "松开后刷新" : "下拉可以刷新");
			else
				showFooter(pulled >= threshold ? "松开后加载" : "上拉加载更多");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (direction > 0 && pulled >= threshold)
				startRefreshing();
			else if (direction > 0)
				showHeader(0, "");
			else if (direction < 0 && pulled >= threshold)
				startLoading();
			else if (direction < 0)
				showFooter(hasMoreData ? null : "没有更多数据了");
			direction = 0;
			return true;
		}
		return false;
	}
}
