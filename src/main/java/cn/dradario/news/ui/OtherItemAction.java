package cn.dradario.news.ui;

import android.widget.ImageView;

import cn.dradario.news.TabTitleInfo;

/**
 * Mirror of DelayedItemAction: the snapshot flies from the other grid to the user grid's new last
 * cell, and the item leaves the other grid.
 */
class OtherItemAction implements Runnable {

	final IndividuationPopupView popup;
	final ImageView icon;
	final int[] startLocation;
	final TabTitleInfo menu;
	final int position;

	OtherItemAction(IndividuationPopupView popup, ImageView icon, int[] startLocation, TabTitleInfo menu, int position) {
		this.popup = popup;
		this.icon = icon;
		this.startLocation = startLocation;
		this.menu = menu;
		this.position = position;
	}

	@Override
	public void run() {
		int[] endLocation = DelayedItemAction.lastCellLocation(popup.userGrid, startLocation);
		popup.animateToTarget(icon, startLocation, endLocation, menu, popup.otherGrid);
		popup.otherAdapter.remove(position);
	}
}
