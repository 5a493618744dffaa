package cn.dradario.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment rows. Without a handler: an article's comments (content, time, nickname). With one: the
 * user's own comments (article title, content, time) with check boxes in edit mode; the selection
 * holds the comment ids (AppInfo.getType()) and each change is signalled on the handler.
 */
public class CommentAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<AppInfo> list;
	private final Handler handler;
	private final List<Integer> selectedIds = new ArrayList<Integer>();
	private boolean editMode;

	public CommentAdapter(Context context, List<AppInfo> list) {
		this(context, list, null);
	}

	public CommentAdapter(Context context, List<AppInfo> list, Handler handler) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.handler = handler;
	}

	public void setList(List<AppInfo> list) {
		this.list = list;
	}

	public void setAllChecked(boolean checked) {
		selectedIds.clear();
		if (checked) {
			for (AppInfo info : list) {
				selectedIds.add(info.getType());
			}
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * The live selection: callers remove the ids of deleted comments from it.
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
		AppInfo info = list.get(position);
		if (handler == null) {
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
		bindCheckBox((CheckBox) convertView.findViewById(R.id.item_mycomment_checkbox), selectedIds,
				info.getType(), editMode, handler);
		return convertView;
	}

	/**
	 * A row's check box: shown in edit mode and ticked when its id is selected; ticking it changes
	 * the selection and signals the handler.
	 */
	static void bindCheckBox(CheckBox checkBox, final List<Integer> selectedIds, final Integer id,
			boolean editMode, final Handler handler) {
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
					selectedIds.remove(id);
				}
				handler.sendEmptyMessage(0);
			}
		});
	}
}
