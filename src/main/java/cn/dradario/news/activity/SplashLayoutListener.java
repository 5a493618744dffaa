/*
 * Reacts to the splash screen's layout pass. Launches opened from a prompt, marked by the
 * isfromprompt extra, go straight to the main activity; other launches continue through
 * onLayoutFinished.
 */
package cn.dradario.news.activity;

import android.view.ViewTreeObserver;

import cn.dradario.news.Logger;

class SplashLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final SplashActivity activity;

    SplashLayoutListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Logger.log("showad", "---------------");
        boolean isFromPrompt = activity.getIntent()
                .getBooleanExtra(
                        "isfromprompt", false);
        if (isFromPrompt) {
            activity.startMainActivity();
            return;
        }
        activity.onLayoutFinished();

    }
}
