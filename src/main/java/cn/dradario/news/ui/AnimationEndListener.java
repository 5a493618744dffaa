/*
 * Listens to the flight animation of a moved channel and holds the overlay and snapshot it must
 * remove afterwards. It sets the popup's editing flag when the flight starts. It clears the flag
 * only in run, which onAnimationEnd posts to the overlay's queue.
 */
package cn.dradario.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

/**
 * Ends the flight of a moved channel: the snapshot and its overlay go, the channel's cell in the
 * target grid shows. Taps are ignored while it flies.
 */
class AnimationEndListener implements Animation.AnimationListener, Runnable {

	final IndividuationPopupView popup;
	final ViewGroup overlay;
	final View view;
	final GridView sourceGrid;

	AnimationEndListener(IndividuationPopupView popup, ViewGroup overlay, View view, GridView sourceGrid) {
		this.popup = popup;
		this.overlay = overlay;
		this.view = view;
		this.sourceGrid = sourceGrid;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		popup.editing = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Views are removed after the current drawing pass, which is still walking them.
		overlay.post(this);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void run() {
		overlay.removeView(view);
		if (overlay.getParent() != null) {
			((ViewGroup) overlay.getParent()).removeView(overlay);
		}
		// The target is the grid opposite the source: a channel leaving the user grid lands in the
		// other grid, and the reverse. The target's last cell stayed hidden during the flight and
		// is shown again here.
		OtherGridAdapter target = sourceGrid == popup.userGrid ? popup.otherAdapter : popup.userAdapter;
		target.setLastItemVisible(true);
		target.notifyDataSetChanged();
		popup.editing = false;
	}
}
