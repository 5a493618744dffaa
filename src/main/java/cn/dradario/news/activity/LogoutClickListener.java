/*
 * Logs the user out on click. It clears the stored user table, drops the in-memory user, shows a
 * toast, returns FindFragment.requestCode as the result and finishes the activity, then dismisses
 * the dialog.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.dradario.news.FindFragment;
import cn.dradario.news.NTApplication;
import cn.dradario.news.db.dao.DaoManager;

class LogoutClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    LogoutClickListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DaoManager.getInstance().getUserDao().clear();
        NTApplication.userInfo = null;
        Toast.makeText(activity, "退出成功", Toast.LENGTH_LONG).show();
        Intent data = new Intent();
        // The request code is passed as the result code, so the caller receives
        // FindFragment.requestCode as resultCode.
        activity.setResult(FindFragment.requestCode, data);
        activity.finish();
        dialog.dismiss();
    }
}
