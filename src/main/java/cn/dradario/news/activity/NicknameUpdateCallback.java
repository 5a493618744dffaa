/*
 * Handles the server reply to a nickname change started by SaveNicknameListener. Status 0 stores
 * the nickname returned under key "d", saves the user, shows the name in the nickname view and
 * closes the dialog. Status -2 reports a sensitive-word rejection and leaves the dialog open; any
 * other status reports failure.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.StringCallback;
import cn.dradario.news.db.dao.DaoManager;

import org.json.JSONException;
import org.json.JSONObject;

class NicknameUpdateCallback implements StringCallback {
    final SaveNicknameListener parent;
    private final View nicknameView;
    private final Dialog dialog;

    NicknameUpdateCallback(SaveNicknameListener parent, View nicknameView,
            Dialog dialog) {
        this.parent = parent;
        this.nicknameView = nicknameView;
        this.dialog = dialog;
    }

    @Override
    public void onResult(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            int status = reply.getInt("a");
            if (status == 0) {
                Toast.makeText(parent.activity,
                        "修改昵称成功", Toast.LENGTH_LONG).show();
                // The nickname comes from the reply, not from what was typed, so the view shows
                // the value the server accepted.
                parent.activity.userinfo.setNickname(reply
                        .getString("d"));
                DaoManager.getInstance().getUserDao()
                        .update(parent.activity.userinfo);
                ((TextView) nicknameView)
                        .setText(parent.activity.userinfo
                                .getNickname());
                dialog.dismiss();
            } else if (status == -2) {
                Toast.makeText(parent.activity,
                        "昵称中包含敏感词", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(parent.activity,
                        "修改昵称失败", Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            // Malformed JSON only prints a stack trace; no toast appears and the dialog stays
            // open.
            e.printStackTrace();
        }
    }
}
