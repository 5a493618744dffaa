/*
 * Updates CommentActivity's comment-count views from messages. Message 1 sets the total from a
 * count in msg.obj, message 2 reports reaching the bottom, and message 3 adds one temporary
 * comment to the running totals. Both counting paths also record the article id and number in
 * CommentActivity's static current_articleid and current_num.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class CommentCountHandler extends Handler {
    final CommentActivity activity;

    CommentCountHandler(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1:
            // msg.obj must hold an Integer here, or this cast throws.
            int count = (Integer) msg.obj;
            activity.activity_mycomment_totalcomment.setText("总共"
                    + count + "条评论");
            // A count of zero hides the footer badge instead of showing "0".
            if (count == 0) {
                activity.commenthelp.getCommentNumberText().setVisibility(
                        View.GONE);
            } else {
                activity.commenthelp.getCommentNumberText().setVisibility(
                        View.VISIBLE);
                activity.commenthelp.getCommentNumberText().setText(count + "");
            }
            CommentActivity.current_articleid = activity.articleBean
                    .getArticleId();
            CommentActivity.current_num = count;
            break;

        case 2:
            Toast.makeText(activity, "已经刷到了最底部", Toast.LENGTH_LONG)
                    .show();
            break;
        case 3: // 来自用户的一条临时评论
            // The total is rebuilt from three counters, for example 10 local + 5 remote + 1
            // temporary gives 16. The temporary counter is raised first so that the new comment is
            // included in the sum.
            activity.totalnum_temp++;
            int total = activity.totalnum_local
                    + activity.totalnum_out
                    + activity.totalnum_temp;
            activity.activity_mycomment_totalcomment.setText("总共"
                    + total + "条评论");
            activity.commenthelp.getCommentNumberText().setVisibility(
                    View.VISIBLE);
            activity.commenthelp.getCommentNumberText().setText(
                    total + "");
            CommentActivity.current_articleid = activity.articleBean
                    .getArticleId();
            CommentActivity.current_num = total;
            break;
        }

    }
}
