/*
 * Wraps a call to SplashActivity.showAd with a given bitmap so that the call can be posted to a
 * handler.
 */
package cn.dradario.news.activity;

import android.graphics.Bitmap;

class ShowAdRunnable implements Runnable {
    final SplashActivity activity;

    private final Bitmap bitmap;

    ShowAdRunnable(SplashActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        activity.showAd(bitmap);
    }
}
