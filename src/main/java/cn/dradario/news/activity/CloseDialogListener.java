/*
 * Dismisses the given dialog on click and does nothing else; onClick never reads the stored
 * activity reference.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    CloseDialogListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
