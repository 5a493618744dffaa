/*
 * Toggles MyCommentActivity between browsing and edit mode by flipping iseditstate. Leaving edit
 * mode hides the control panel and delete button; entering it first clears the select-all box and
 * every item selection, then shows both. Either way the adapter gets the flipped flag through
 * setEditMode and is redrawn.
 */
package cn.dradario.news.activity;

import android.view.View;

import cn.dradario.news.R;

/**
 * 编辑/取消按钮点击事件
 */
class EditModeToggleListener implements View.OnClickListener {
    final MyCommentActivity activity;

    EditModeToggleListener(MyCommentActivity myCommentActivity) {
        this.activity = myCommentActivity;
    }

    @Override
    public void onClick(View v) {


        if (activity.iseditstate) {// 当前是编辑模式
            // ,点击后是取消编辑模式，将控制面板隐去，删除按钮隐去，activity的iseditstate置为false

            activity.iseditstate = false;

            View activity_mycomment_control = activity
                    .findViewById(R.id.activity_mycomment_control);
            activity_mycomment_control.setVisibility(View.GONE);

            View activity_mycomment_del = activity
                    .findViewById(R.id.activity_mycomment_del);
            activity_mycomment_del.setVisibility(View.GONE);

        } else {
            // 当前是取消模式,点击后进入编辑模式,将控制面板显示，删除按钮显示，activity的iseditstate置为true
            activity.iseditstate = true;

            // Each edit session starts with the select-all box off and nothing selected.
            activity.activity_mycomment_control_checkbox.setChecked(false);
            // 取消全部选中
            activity.commentAdapter.setAllChecked(false);



            View activity_mycomment_control = activity
                    .findViewById(R.id.activity_mycomment_control);
            activity_mycomment_control.setVisibility(View.VISIBLE);

            View activity_mycomment_del = activity
                    .findViewById(R.id.activity_mycomment_del);
            activity_mycomment_del.setVisibility(View.VISIBLE);

        }
        // 通知适配器当前的编辑状态
        activity.commentAdapter.setEditMode(activity.iseditstate);

        activity.commentAdapter.notifyDataSetChanged();

    }
}
