/*
 * Uses the parent's fields and static helper with the grids swapped. The end point is read from
 * the user grid once it is laid out, the other grid is passed as the source of the flight, and the
 * channel is removed from the other adapter.
 */
package cn.dradario.news.ui;

import android.widget.ImageView;

import cn.dradario.news.TabTitleInfo;

/**
 * Mirror of DelayedItemAction: the snapshot flies from the other grid to the user grid's new last
 * cell, and the item leaves the other grid.
 */
class OtherItemAction extends DelayedItemAction {

	OtherItemAction(IndividuationPopupView popup, ImageView icon, int[] startLocation, TabTitleInfo menu, int position) {
		super(popup, icon, startLocation, menu, position);
	}

	@Override
	public void run() {
		int[] endLocation = DelayedItemAction.lastCellLocation(popup.userGrid, startLocation);
		popup.animateToTarget(icon, startLocation, endLocation, menu, popup.otherGrid);
		popup.otherAdapter.remove(position);
	}
}
