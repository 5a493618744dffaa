/*
 * Handler callback that, for any message, sets the selection label to 已选, the adapter's selected
 * id count and 条; returning false lets the handler's own handleMessage run as well.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;

class SelectionCountCallback implements Handler.Callback {

    final MyCommentActivity activity;

    SelectionCountCallback(MyCommentActivity myCommentActivity) {
        this.activity = myCommentActivity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.activity_mycomment_control_flag.setText("已选" + activity.commentAdapter.getSelectedIds().size() + "条");
        return false;
    }
}
