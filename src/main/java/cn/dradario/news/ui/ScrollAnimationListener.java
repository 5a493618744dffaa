/*
 * The listener for the cell slide animations of one drag step in DragGrid. Any start locks
 * dragging. Only the animation whose toString matches grid.lastAnimationKey commits the move and
 * unlocks, so the other animations of the same step end with no effect.
 */
package cn.dradario.news.ui;

import android.view.animation.Animation;

/**
 * Commits a drag step once the cells have slid: the dragged channel takes the target place.
 * Further reordering waits until then.
 */
class ScrollAnimationListener implements Animation.AnimationListener {

	final DragGrid grid;

	ScrollAnimationListener(DragGrid grid) {
		this.grid = grid;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		grid.dragLocked = true;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation.toString().equals(grid.lastAnimationKey)) {
			((UserGridAdapter) grid.getAdapter()).moveItem(grid.originalPosition, grid.targetPosition);
			grid.originalPosition = grid.targetPosition;
			grid.dragPosition = grid.targetPosition;
			grid.dragLocked = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
