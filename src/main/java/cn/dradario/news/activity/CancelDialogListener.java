/*
 * Click listener that only dismisses the dialog it was built with; it stores the activity but
 * onClick never reads it.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    CancelDialogListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
