/*
 * Handles the select-all checkbox of MyCommentActivity: it checks or unchecks every adapter item,
 * redraws the list, switches the button text between 全选 and 反选, and sends an empty message to the
 * activity's handler.
 */
package cn.dradario.news.activity;

import android.os.Message;
import android.widget.CompoundButton;

/**
 * 反选按钮状态监听
 */
class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MyCommentActivity activity;

    CheckAllChangeListener(MyCommentActivity myCommentActivity) {
        this.activity = myCommentActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.commentAdapter.setAllChecked(isChecked);


        // 局部刷新界面
        activity.commentAdapter.notifyDataSetChanged();

        if (isChecked) {
            activity.activity_mycomment_control_checkall.setText("全选");
        } else {
            activity.activity_mycomment_control_checkall.setText("反选");
        }

        Message msg= new Message();
        activity.handler.sendMessage(msg);


    }
}
