/*
 * Ends MainActivity's back-key window by clearing isOnKeyBacking and cancelling the back toast if
 * one exists.
 */
package cn.dradario.news.activity;

class BackToastResetter implements Runnable {

    final MainActivity activity;

    BackToastResetter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        activity.isOnKeyBacking = false;
        if (activity.mBackToast != null)
            activity.mBackToast.cancel();
    }
}
