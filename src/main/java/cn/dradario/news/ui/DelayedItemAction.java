/*
 * A posted runnable holding the snapshot, its start point and the moved channel. run reads the end
 * point only when it runs, because the other grid's new last cell must already be laid out. It
 * then starts the flight and removes the channel from the user grid at its old position.
 * OtherItemAction shares the static helper.
 */
package cn.dradario.news.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dradario.news.R;
import cn.dradario.news.TabTitleInfo;

/**
 * Runs once the other grid has laid out the item just added to it: the snapshot flies from the
 * user grid to that (still hidden) last cell, and the item leaves the user grid.
 */
class DelayedItemAction implements Runnable {

	final IndividuationPopupView popup;
	final ImageView icon;
	final int[] startLocation;
	final TabTitleInfo menu;
	final int position;

	DelayedItemAction(IndividuationPopupView popup, ImageView icon, int[] startLocation, TabTitleInfo menu, int position) {
		this.popup = popup;
		this.icon = icon;
		this.startLocation = startLocation;
		this.menu = menu;
		this.position = position;
	}

	@Override
	public void run() {
		int[] endLocation = lastCellLocation(popup.otherGrid, startLocation);
		popup.animateToTarget(icon, startLocation, endLocation, menu, popup.userGrid);
		popup.userAdapter.remove(position);
	}

	/** Where the text of the grid's last cell stands in the window; the start if it has no cells yet. */
	static int[] lastCellLocation(GridView grid, int[] startLocation) {
		// Cloned so that the caller's start array is not overwritten. With no child cells, the end
		// equals the start and the snapshot does not move.
		int[] location = startLocation.clone();
		View last = grid.getChildAt(grid.getChildCount() - 1);
		if (last != null) {
			last.findViewById(R.id.gridview_item_text).getLocationInWindow(location);
		}
		return location;
	}
}
