/*
 * Copies a compound button's checked state into FloatPromptManager, turning the floating prompt on
 * when checked and off otherwise; the manager is fetched with the activity on every change.
 */
package cn.dradario.news.activity;

import android.widget.CompoundButton;

import cn.dradario.news.FloatPromptManager;

class PromptSwitchListener implements
        CompoundButton.OnCheckedChangeListener {
    final PromptActivity activity;

    PromptSwitchListener(PromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {

        if (isChecked) {
            FloatPromptManager.getInstance(activity)
                    .setPromptEnabled(true);
        } else {
            FloatPromptManager.getInstance(activity)
                    .setPromptEnabled(false);
        }
    }
}
