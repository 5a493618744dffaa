/*
 * Dismisses its dialog when clicked; the PersonCenterActivity passed in is stored, but onClick
 * never uses it.
 */
package cn.dradario.news.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    private final Dialog dialog;

    DismissDialogListener(PersonCenterActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
