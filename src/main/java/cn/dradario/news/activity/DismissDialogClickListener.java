/*
 * Closes the dialog given at construction whenever the view it is attached to is clicked.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;
    private final Dialog dialog;

    DismissDialogClickListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
