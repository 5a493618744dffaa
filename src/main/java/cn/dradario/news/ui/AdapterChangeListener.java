/*
 * The user grid's adapter calls this after each change. It first persists the channels through the
 * popup, then sets the button label and the tip text from the adapter's current edit mode.
 */
package cn.dradario.news.ui;

/**
 * Saves the user's channels whenever their list or the edit mode changes, and shows the mode on
 * the edit button and the tip.
 */
class AdapterChangeListener implements UserGridAdapter.ChangeListener {

	final IndividuationPopupView popup;

	AdapterChangeListener(IndividuationPopupView popup) {
		this.popup = popup;
	}

	@Override
	public void onChanged() {
		popup.saveItems();
		boolean editMode = popup.userAdapter.isEditMode();
		popup.editButton.setText(editMode ? "完成" : "编辑");
		popup.tipView.setText(editMode ? "点击移除频道，长按拖动排序" : "点击进入频道");
	}
}
