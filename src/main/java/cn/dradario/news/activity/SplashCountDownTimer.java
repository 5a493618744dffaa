/*
 * Counts down the splash screen: each tick passes the remaining whole seconds to the activity, and
 * the finish opens the main activity.
 */
package cn.dradario.news.activity;

import android.os.CountDownTimer;

class SplashCountDownTimer extends CountDownTimer {
    final SplashActivity activity;

    SplashCountDownTimer(SplashActivity activity,
            long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms left shows as 2.
        activity.setTime((int) (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.startMainActivity();
    }
}
