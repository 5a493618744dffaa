package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button handler; dismisses the dialog and does nothing else.
 */
class CancelDialogListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    CancelDialogListener(PersonCenterActivity activity, Dialog dialog2) {
        this.activity = activity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
