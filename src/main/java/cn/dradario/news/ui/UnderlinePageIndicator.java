/*
 * Draws one bar, the width of the view divided by the page count, at the position the pager
 * reports, so the bar moves with the scroll. Scrolling restores full alpha and cancels any pending
 * fade. A rest or a selection schedules fadeStartRunnable after FADE_DELAY ms. Both runnables
 * receive the indicator itself, and the package-visible paint, fadeStep and fadeRunnable are
 * shared with them.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline under the current page that follows the pager's scrolling and fades out once the
 * pager rests.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private static final int FADE_DELAY = 300;
	private static final int FADE_LENGTH = 400;

	boolean fades = true;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The alpha taken off per fade frame: with FADE_LENGTH 400, integer division gives 400 / 30 =
	 * 13 frames, and 255 / 13 = 19.
	 */
	int fadeStep;
	final Runnable fadeRunnable = new FadeRunnable(this);
	private final Runnable fadeStartRunnable = new FadeStartRunnable(this);
	private ViewPager viewPager;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#D33A31"));
		// 0xFF spread over the frames of FADE_LENGTH, one frame every 30 ms.
		fadeStep = 0xFF / (FADE_LENGTH / 30);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This takes the pager's only listener slot, replacing any listener set on the pager the
		// same way.
		viewPager.setOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		invalidate();
		startFade();
	}

	private void startFade() {
		if (fades) {
			removeCallbacks(fadeStartRunnable);
			postDelayed(fadeStartRunnable, FADE_DELAY);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// For example, 3 pages over 300 px with no padding, at page 1 with offset 0.5, put the bar
		// from 150 to 250.
		float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			startFade();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fades) {
			removeCallbacks(fadeStartRunnable);
			removeCallbacks(fadeRunnable);
			paint.setAlpha(0xFF);
		}
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		positionOffset = 0;
		invalidate();
		startFade();
	}
}
