/*
 * Runnable that opens the main activity through SplashActivity.startMainActivity when a handler
 * runs it.
 */
package cn.dradario.news.activity;

class StartMainDelayRunnable implements Runnable {
    final SplashActivity activity;

    StartMainDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMainActivity();
    }
}
