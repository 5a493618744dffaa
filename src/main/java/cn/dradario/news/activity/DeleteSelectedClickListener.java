/*
 * Starts a delete request for the comments selected in MyCommentActivity's adapter. If nothing is
 * selected, it only shows a toast. The reply goes to a DeleteCommentCallback that holds the same
 * id list.
 */
package cn.dradario.news.activity;

import android.view.View;
import android.widget.Toast;

import cn.dradario.news.RequestTask;

import java.util.List;

class DeleteSelectedClickListener implements View.OnClickListener {
    final MyCommentActivity activity;

    DeleteSelectedClickListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        List selectedIds = this.activity.commentAdapter.getSelectedIds();
        if (selectedIds.size() == 0) {
            Toast.makeText(this.activity, "没有选中任何项", Toast.LENGTH_SHORT).show();
        } else {
            // The list's text form loses its brackets, so for a standard list the ids [3, 5] are
            // sent as "3, 5".
            RequestTask.start(this.activity, 9, true, selectedIds.toString().replace("[", "").replace("]", ""), new DeleteCommentCallback(this, selectedIds));
        }
    }
}
