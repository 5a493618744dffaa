/*
 * Validates the change-password dialog when its confirm button is pressed, reading the old
 * password, the new one and its repeat from the dialog's view. The checks run in a fixed order,
 * and the first one that fails shows its own toast and leaves the dialog open for another try.
 * Only when every check passes does it send one request through RequestTask, with a
 * ChangePasswordResponseListener that closes the dialog when the reply arrives.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dradario.news.ActivityChecker;
import cn.dradario.news.ContactInfo;
import cn.dradario.news.R;
import cn.dradario.news.RequestTask;

class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Package-private so that ChangePasswordResponseListener can show its toasts on this activity.
     */
    final PersonCenterActivity activity;

    private final View view;
    private final Dialog dialog;

    ChangePasswordClickListener(PersonCenterActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String oldpassword = ((EditText) view.findViewById(R.id.dialog_person_oldpassword)).getText()
                .toString();
        String newpassword = ((EditText) view.findViewById(R.id.dialog_person_newpassword)).getText()
                .toString();
        String confirmnewpassword = ((EditText) view.findViewById(R.id.dialog_person_confirmnewpassword))
                .getText().toString();
        // The order is: old password valid, new password valid, both new entries equal, new
        // differs from old.
        if (ActivityChecker.isPasswordValid(oldpassword)) {

            if (ActivityChecker.isPasswordValid(newpassword)) {
                if (newpassword.equals(confirmnewpassword)) {
                    if (oldpassword.equals(newpassword)) {
                        Toast.makeText(activity, "新旧密码的值不能相同", Toast.LENGTH_LONG).show();
                    } else {
                        // The request carries the user id in ContactInfo's title, the new password
                        // in its avatar and the old password in its address.
                        ContactInfo contactInfo = new ContactInfo();
                        contactInfo.setTitle(activity.userinfo.getUserId());
                        contactInfo.setAvatar(newpassword);
                        contactInfo.setAddress(oldpassword);
                        RequestTask.start(activity, 5, true, contactInfo, new ChangePasswordResponseListener(this, dialog));
                    }

                } else {
                    Toast.makeText(activity, "两次输入的值不同", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "密码长度不符合要求", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, "旧密码输入错误", Toast.LENGTH_SHORT).show();
        }
    }


}
