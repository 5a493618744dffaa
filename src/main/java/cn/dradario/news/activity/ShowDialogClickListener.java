/*
 * Calls the activity's ShowDialog with 4 and the window's decor view whenever the attached view is
 * clicked.
 */
package cn.dradario.news.activity;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;
    ShowDialogClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ShowDialog(4, activity.getWindow().getDecorView());
    }
}
