/*
 * The handler passed to the superclass chooses both the layout and whether rows can be selected.
 * The constructor without one passes null, which gives the plain article layout. AppInfo fields
 * carry the comment data: tag is the nickname, link the time, key the content, title the article
 * title and type the comment id.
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
 * Comment rows. Without a handler: an article's comments (content, time, nickname). With one: the
 * user's own comments (article title, content, time) with check boxes in edit mode; the selection
 * holds the comment ids (AppInfo.getType()).
 */
public class CommentAdapter extends SelectableAdapter<AppInfo> {

	public CommentAdapter(Context context, List<AppInfo> list) {
		this(context, list, null);
	}

	public CommentAdapter(Context context, List<AppInfo> list, Handler handler) {
		super(context, list, handler);
	}

	@Override
	Integer idOf(AppInfo info) {
		return info.getType();
	}

	public void setList(List<AppInfo> list) {
		// Replaces the list reference without notifying the view. The caller must refresh it.
		this.list = list;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfo info = list.get(position);
		// Without a handler the row has no check box, so edit mode has no effect on it.
		if (handler == null) {
			// Each branch inflates its own layout only when convertView is null, so an adapter
			// keeps a single mode. A row from the other layout would lack the views looked up
			// here.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment, parent, false);
			}
			((TextView) convertView.findViewById(R.id.item_comment_nickname)).setText(info.getTag());
			((TextView) convertView.findViewById(R.id.item_comment_time)).setText(info.getLink());
			((TextView) convertView.findViewById(R.id.item_comment_content)).setText(info.getKey());
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_mycomment, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_mycomment_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.item_mycomment_content)).setText(info.getKey());
		((TextView) convertView.findViewById(R.id.item_mycomment_time)).setText(info.getLink());
		// The check box is bound on every call, so a reused row is rebound to this comment's id.
		bindCheckBox((CheckBox) convertView.findViewById(R.id.item_mycomment_checkbox), info.getType());
		return convertView;
	}
}
