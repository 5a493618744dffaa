/*
 * Reads the nickname typed in the dialog and, unless it is blank, sends it as request type 5.
 * NicknameUpdateCallback handles the result, updating the nickname view and dismissing the dialog.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import cn.dradario.news.ContactInfo;
import cn.dradario.news.R;
import cn.dradario.news.RequestTask;
import cn.dradario.news.ui.LineEditText;

class SaveNicknameListener implements View.OnClickListener {
    final PersonCenterActivity activity;
    private final View dialogView;
    private final View nicknameView;
    private final Dialog dialog;

    SaveNicknameListener(PersonCenterActivity activity, View dialogView,
            View nicknameView, Dialog dialog) {
        this.activity = activity;
        this.dialogView = dialogView;
        this.nicknameView = nicknameView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        String nickname = ((LineEditText) (dialogView
                .findViewById(R.id.dialog_person_nickname)))
                .getText().toString();
        // Whitespace-only input such as "   " counts as empty; non-blank input is sent untrimmed.
        if (nickname.trim().length() == 0) {
            Toast.makeText(activity, "昵称不能为空哦", Toast.LENGTH_LONG).show();
        } else {
            // ContactInfo carries the request fields: the user id goes in title and the new
            // nickname in phone.
            ContactInfo contact = new ContactInfo();
            contact.setTitle(activity.userinfo.getUserId());
            contact.setPhone(nickname);
            RequestTask.start(activity, 5, true,
                    contact, new NicknameUpdateCallback(this, nicknameView, dialog));
        }

    }
}
