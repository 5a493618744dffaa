/*
 * Two touch paths feed one slide. When the layout is its own touch view, it intercepts horizontal
 * moves from its children. onTouch, the listener on the touch view, follows the finger and moves
 * the whole layout through translationX. On release, the distance decides between slideOut, which
 * calls the listener after its animation, and a slide back to 0.
 */
package cn.dradario.news.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Layout that follows a horizontal swipe on its touch view. Released past a third of its width it
 * slides out and tells its listener; otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {
	private static final int SLIDE_DURATION = 200;

	private final int touchSlop;
	private View touchView;
	private SlideListener slideListener;
	private float downX;
	private float downY;
	private boolean sliding;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSildingFinishListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	public void setTouchView(View touchView) {
		this.touchView = touchView;
		touchView.setOnTouchListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Interception applies only when the layout is its own touch view; with any other touch
		// view, that view's listener handles the gesture alone.
		if (touchView != this) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				sliding = false;
				// The gesture belongs to the innermost slide layout: an enclosing one does not take it.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getRawX() - downX);
				// A horizontal move is taken from the children, so a swipe over a clickable child slides too.
				if (dx > touchSlop && dx > Math.abs(ev.getRawY() - downY)) {
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// When the layout intercepts, the down event never reaches this method, so dx uses the
		// point stored in onInterceptTouchEvent.
		float dx = ev.getRawX() - downX;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getRawX();
				downY = ev.getRawY();
				sliding = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!sliding && Math.abs(dx) > touchSlop) {
					sliding = true;
				}
				if (sliding) {
					setTranslationX(dx);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// For example, with width 900 the threshold is 300: a release 301 px to the right
				// slides out to 900, while a release at 250 slides back.
				if (sliding && Math.abs(dx) > getWidth() / 3) {
					slideOut(dx > 0 ? getWidth() : -getWidth());
				} else {
					animate().translationX(0).setDuration(SLIDE_DURATION).setListener(null);
				}
				sliding = false;
				break;
		}
		// Always consuming the event keeps the move and up events coming to the touch view.
		return true;
	}

	private void slideOut(int toX) {
		animate().translationX(toX).setDuration(SLIDE_DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (slideListener != null) {
					slideListener.onSlideFinished();
				}
			}
		});
	}

	public interface SlideListener {
		void onSlideFinished();
	}
}
