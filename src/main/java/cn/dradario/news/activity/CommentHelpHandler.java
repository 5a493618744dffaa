/*
 * Runs on the looper passed in. For message 6 it shows the Integer count from msg.obj on
 * SkipActivity's footer badge, hiding the badge when the count is 0; it ignores every other
 * message code.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class CommentHelpHandler extends Handler {
    final SkipActivity activity;

    CommentHelpHandler(SkipActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 6: // 更新评论数量和提示
            // msg.obj must hold an Integer here.
            int count = (Integer) msg.obj;
            if (count == 0) {
                activity.commenthelp.getCommentNumberText()
                        .setVisibility(View.GONE);
            } else {
                activity.commenthelp.getCommentNumberText()
                        .setVisibility(View.VISIBLE);
                activity.commenthelp.getCommentNumberText()
                        .setText(count + "");
            }
            break;

        }
    }

}
