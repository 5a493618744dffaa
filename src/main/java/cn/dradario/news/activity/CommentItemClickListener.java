/*
 * Handles taps on MyCommentActivity's comment list. A row whose summary is non-empty opens
 * SkipActivity with that summary as the "url" extra. Any other row shows a short toast saying the
 * page has been deleted.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final MyCommentActivity activity;

    CommentItemClickListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes listcomment directly, so that list has to hold the same rows, in the
        // same order, as the adapter behind the ListView.
        if (!this.activity.listcomment.get(position).getSummary().equals("")) {
            Intent intent = new Intent(this.activity, SkipActivity.class);
            intent.putExtra("url", this.activity.listcomment.get(position).getSummary());
            this.activity.startActivity(intent);
            return;
        }
        Toast.makeText(this.activity, "网页已被删除", Toast.LENGTH_SHORT).show();
    }
}
