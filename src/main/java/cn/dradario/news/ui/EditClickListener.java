/*
 * Toggles the user adapter's edit mode. Leaving goes through the grid's disableEditMode, entering
 * sets the flag on the adapter, and the grid is redrawn either way.
 */
package cn.dradario.news.ui;

import android.view.View;

/**
 * The edit button: enters or leaves edit mode, in which a tap moves a channel between the grids.
 */
class EditClickListener implements View.OnClickListener {

	final IndividuationPopupView popup;

	EditClickListener(IndividuationPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.userAdapter.isEditMode()) {
			popup.userGrid.disableEditMode();
		} else {
			popup.userAdapter.setEditMode(true);
		}
		popup.userAdapter.notifyDataSetChanged();
	}
}
