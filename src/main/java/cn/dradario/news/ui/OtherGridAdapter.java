/*
 * A BaseAdapter over a list of TabTitleInfo that it holds by reference, so the caller's list and
 * the grid always agree. Every change method notifies the grid. A flag hides the last cell, so a
 * channel flown into it does not show before it lands.
 */
package cn.dradario.news.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dradario.news.R;
import cn.dradario.news.TabTitleInfo;

import java.util.ArrayList;

/**
 * Cells of the channels not chosen. The list handed in is the one that is changed.
 */
public class OtherGridAdapter extends BaseAdapter {
	protected final Context context;
	protected ArrayList<TabTitleInfo> items;
	/**
	 * This stays false until it is set back. While it is false, getView hides whichever position
	 * is currently last.
	 */
	private boolean lastItemVisible = true;

	public OtherGridAdapter(Context context, ArrayList<TabTitleInfo> items) {
		this.context = context;
		this.items = items;
	}

	public void setItems(ArrayList<TabTitleInfo> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public TabTitleInfo getTitleInfo(int position) {
		return items.get(position);
	}

	/** Hides the last cell while an item flies to it. */
	public void setLastItemVisible(boolean visible) {
		lastItemVisible = visible;
	}

	public void addItem(TabTitleInfo item) {
		items.add(item);
		notifyDataSetChanged();
	}

	public void remove(int position) {
		items.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, parent, false);
		}
		// A reused cell may still hold the slide of a drag.
		convertView.clearAnimation();
		TextView text = (TextView) convertView.findViewById(R.id.gridview_item_text);
		text.setText(items.get(position).title);
		text.setTextColor(Color.parseColor("#333333"));
		// For example, with 5 items and the flag off, position 4 is invisible but still takes its
		// place in the layout.
		boolean hidden = !lastItemVisible && position == items.size() - 1;
		convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}
}
