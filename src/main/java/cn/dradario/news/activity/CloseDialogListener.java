package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Close button handler; dismisses the dialog and does nothing else.
 */
class CloseDialogListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    CloseDialogListener(PersonCenterActivity activity, Dialog dialog2) {
        this.activity = activity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
