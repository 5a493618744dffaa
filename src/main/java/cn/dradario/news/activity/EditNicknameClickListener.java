/*
 * One of three listeners that differ only in the option number passed to ShowDialog; each keeps
 * its activity for its lifetime.
 */
package cn.dradario.news.activity;

import android.view.View;

/**
 * Opens ShowDialog with option 2 and the clicked view.
 */
class EditNicknameClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    EditNicknameClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ShowDialog(2, v);

    }
}
