/*
 * Binds FavoriteItem rows through SelectableAdapter, whose inherited list, inflater, edit flag and
 * check-box binding do the shared work. This class supplies the row layout and the id each row is
 * selected by.
 */
package cn.dradario.news;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * The user's collections (title and time), with check boxes in edit mode; the selection holds the
 * collection ids.
 */
public class FavoriteAdapter extends SelectableAdapter<FavoriteItem> {

	public FavoriteAdapter(Context context, List<FavoriteItem> list, Handler handler) {
		super(context, list, handler);
	}

	@Override
	Integer idOf(FavoriteItem item) {
		return item.getId();
	}

	public void setEditState(boolean editState) {
		// Only the inherited flag is written. Nothing is refreshed here, so the caller must notify
		// the adapter for the rows to change.
		this.editMode = editState;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused through convertView. The check box is bound on every call, so a reused
		// row is rebound to this item's id.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_favorite, parent, false);
		}
		FavoriteItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.item_favorite_title)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.item_favorite_time)).setText(item.getTime());
		bindCheckBox((CheckBox) convertView.findViewById(R.id.item_favorite_checkbox), item.getId());
		return convertView;
	}
}
