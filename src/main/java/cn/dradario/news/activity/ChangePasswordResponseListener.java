/*
 * Closes the change-password dialog when the server replies, then reads the integer field "a" of
 * the JSON reply, treating 0 as success and any other value as a wrong old password.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.widget.Toast;

import cn.dradario.news.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordResponseListener implements StringCallback {
  final ChangePasswordClickListener changePasswordListener;
  private final Dialog dialog;

  ChangePasswordResponseListener(ChangePasswordClickListener changePasswordListener, Dialog dialog) {
    this.changePasswordListener = changePasswordListener;
    this.dialog = dialog;
  }

  @Override
  public void onResult(String result) {
    // Dismissed before parsing, so the dialog closes even when the reply cannot be read.
    dialog.dismiss();
    try {
      JSONObject jsonObject = new JSONObject(result);
      if (jsonObject.getInt("a") == 0) {
        Toast.makeText(changePasswordListener.activity, "修改密码成功", Toast.LENGTH_LONG).show();
      } else {
        Toast.makeText(changePasswordListener.activity, "旧密码输入错误", Toast.LENGTH_LONG).show();
      }
    } catch (JSONException ex) {
      // A malformed reply or a missing "a" only prints the stack trace, and no toast is shown.
      ex.printStackTrace();
    }
  }
}
