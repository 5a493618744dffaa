package cn.dradario.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collections (title and time), with check boxes in edit mode; the selection holds the
 * collection ids and each change is signalled on the handler.
 */
public class FavoriteAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<FavoriteItem> list;
	private final Handler handler;
	private final List<Integer> selectedIds = new ArrayList<Integer>();
	private boolean editState;

	public FavoriteAdapter(Context context, List<FavoriteItem> list, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
	}

	public void setAllChecked(boolean checked) {
		selectedIds.clear();
		if (checked) {
			for (FavoriteItem item : list) {
				selectedIds.add(item.getId());
			}
		}
	}

	public void setEditState(boolean editState) {
		this.editState = editState;
	}

	/**
	 * The live selection: callers remove the ids of deleted items from it.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_favorite, parent, false);
		}
		FavoriteItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_favorite_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.item_favorite_time)).setText(item.getTime());
		CommentAdapter.bindCheckBox((CheckBox) convertView.findViewById(R.id.item_favorite_checkbox),
				selectedIds, item.getId(), editState, handler);
		return convertView;
	}
}
