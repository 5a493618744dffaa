/*
 * Adapts the user's channel list for a grid that can be edited and reordered by drag. Every add,
 * remove, move or mode switch goes through changed(), which tells the optional ChangeListener.
 * getView builds each cell through the superclass, then greys cell 0 in edit mode and hides the
 * cell at the drag position.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dradario.news.R;
import cn.dradario.news.TabTitleInfo;

import java.util.ArrayList;

/**
 * Cells of the user's channels, in order. Cell 0 is fixed: it is shown grey in edit mode and
 * neither moves out nor takes part in a drag.
 */
public class UserGridAdapter extends OtherGridAdapter {
	private boolean editMode = false;
	/**
	 * Position of the cell being dragged. getView makes the cell at this index invisible; -1 means
	 * no cell is hidden.
	 */
	private int hidePosition = -1;
	private ChangeListener changeListener;

	public UserGridAdapter(Context context, ArrayList<TabTitleInfo> items) {
		super(context, items);
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/** Also ends a drag: the lifted cell shows again. */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		hidePosition = -1;
		changed();
	}

	/** Keeps the cell being dragged hidden when the cells are bound again. */
	void setHidePosition(int position) {
		hidePosition = position;
	}

	/** Moves an item to another place; the items in between shift by one. */
	void moveItem(int from, int to) {
		TabTitleInfo item = items.remove(from);
		items.add(to, item);
		// While a drag is active, the hidden index follows the moved item to its new place, so the
		// same item stays hidden after rebinding. With no drag, -1 is kept and nothing gets
		// hidden.
		if (hidePosition != -1) {
			hidePosition = to;
		}
		notifyDataSetChanged();
		changed();
	}

	@Override
	public void addItem(TabTitleInfo item) {
		super.addItem(item);
		changed();
	}

	@Override
	public void remove(int position) {
		super.remove(position);
		changed();
	}

	private void changed() {
		if (changeListener != null) {
			changeListener.onChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == 0 && editMode) {
			((TextView) view.findViewById(R.id.gridview_item_text)).setTextColor(Color.parseColor("#AAAAAA"));
		}
		if (position == hidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public interface ChangeListener {
		void onChanged();
	}
}
