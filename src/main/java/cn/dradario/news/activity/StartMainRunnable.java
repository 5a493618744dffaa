/*
 * Calls SplashActivity.startMainActivity when run, so that the switch to the main screen can be
 * posted.
 */
package cn.dradario.news.activity;

class StartMainRunnable implements Runnable {
    final SplashActivity activity;

    StartMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startMainActivity();
    }
}
