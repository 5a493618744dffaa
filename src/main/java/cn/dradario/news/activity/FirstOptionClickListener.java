package cn.dradario.news.activity;

import android.view.View;

/**
 * Opens ShowDialog with option 1 and the clicked view.
 */
class FirstOptionClickListener implements View.OnClickListener {
    final PersonCenterActivity activity;

    FirstOptionClickListener(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ShowDialog(1, v);
    }
}
