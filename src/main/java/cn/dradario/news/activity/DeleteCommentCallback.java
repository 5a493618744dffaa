/*
 * Processes the server reply to a request that deletes the selected comments. When the "a" field
 * is "0", it stores the returned "k" value as the user's read count and saves the user through the
 * DAO. It then removes every comment whose type is among the submitted ids from both the
 * activity's list and the adapter's selection, refreshes the list, unchecks the control checkbox
 * and posts an empty message to the activity's handler. Any other "a" value, or a reply that is
 * not valid JSON, shows a failure toast and leaves the list untouched.
 */
package cn.dradario.news.activity;

import android.os.Message;
import android.widget.Toast;

import cn.dradario.news.NTApplication;
import cn.dradario.news.StringCallback;
import cn.dradario.news.UserInfo;
import cn.dradario.news.db.dao.DaoManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteCommentCallback implements StringCallback {
    final DeleteSelectedClickListener clickListener;
    /**
     * The ids sent with the request; comments are matched against them by getType().
     */
    private final List selectedIds;

    DeleteCommentCallback(DeleteSelectedClickListener listener, List ids) {
        this.clickListener = listener;
        this.selectedIds = ids;
    }

    @Override
    public void onResult(String result) {
        UserInfo userInfo;
        try {
            JSONObject response = new JSONObject(result);
            if (response.getString("a").equals("0")) {
                userInfo = NTApplication.getUserInfo();
                userInfo.setReadCount(response.getInt("k"));
                DaoManager.getInstance().getUserDao().update(userInfo);
                // Set to null only after the updated record has been written through the user DAO.
                NTApplication.userInfo = null;
                for (int i = 0; i < this.clickListener.activity.listcomment.size(); i++) {
                    if (this.selectedIds.contains(Integer.valueOf(this.clickListener.activity.listcomment.get(i).getType()))) {
                        // Integer.valueOf makes this call resolve to remove(Object) rather than
                        // remove(int index), so the id value itself is removed instead of whatever
                        // sits at that position.
                        this.clickListener.activity.commentAdapter.getSelectedIds().remove(Integer.valueOf(this.clickListener.activity.listcomment.get(i).getType()));
                        this.clickListener.activity.listcomment.remove(i);
                        // Step back after a removal so the element that shifted into slot i is
                        // still tested. E.g. with types [3, 5, 7] and selection [3, 5], removing 3
                        // at i=0 moves 5 to index 0, and i-- lets the next pass remove it too.
                        i--;
                    }
                }
                this.clickListener.activity.commentAdapter.notifyDataSetChanged();
                this.clickListener.activity.activity_mycomment_control_checkbox.setChecked(false);
                Toast.makeText(this.clickListener.activity, "删除成功", Toast.LENGTH_SHORT).show();
                this.clickListener.activity.handler.sendMessage(new Message());
            } else {
                Toast.makeText(this.clickListener.activity, "删除失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this.clickListener.activity, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }
}
