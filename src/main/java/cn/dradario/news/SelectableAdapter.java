/*
 * Base for list adapters whose subclasses supply ids and row views. It owns the selected-id list
 * and the edit flag, and bindCheckBox ties each row's check box to both.
 */
package cn.dradario.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows that can be ticked in edit mode (the user's comments and collections): the selection holds
 * the rows' ids, and each change is signalled on the handler.
 */
public abstract class SelectableAdapter<T> extends BaseAdapter {

	final LayoutInflater inflater;
	/**
	 * Not final, so it can be swapped; getCount and setAllChecked always read the current list.
	 */
	List<T> list;
	final Handler handler;
	/**
	 * Holds ids, not positions, so the selection survives rows moving.
	 */
	final List<Integer> selectedIds = new ArrayList<Integer>();
	/**
	 * Read only when a row is bound, so after changing it the list must be redrawn before check
	 * boxes show or hide.
	 */
	boolean editMode;

	SelectableAdapter(Context context, List<T> list, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
	}

	abstract Integer idOf(T item);

	/**
	 * Changes only the selection; it neither redraws rows nor messages the handler.
	 */
	public void setAllChecked(boolean checked) {
		selectedIds.clear();
		if (checked) {
			for (T item : list) {
				selectedIds.add(idOf(item));
			}
		}
	}

	/**
	 * The live selection: callers remove the ids of deleted rows from it.
	 */
	public List<Integer> getSelectedIds() {
		return selectedIds;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row's check box: shown in edit mode and ticked when its id is selected; ticking it changes
	 * the selection and signals the handler.
	 */
	void bindCheckBox(CheckBox checkBox, final Integer id) {
		// Cleared before setChecked so the listener left from a recycled row does not fire and
		// alter the selection for that row's old id.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selectedIds.contains(id));
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (!selectedIds.contains(id)) {
						selectedIds.add(id);
					}
				} else {
					// id is an Integer, so this calls remove(Object) and removes the value; an int
					// would remove by index instead.
					selectedIds.remove(id);
				}
				handler.sendEmptyMessage(0);
			}
		});
	}
}
