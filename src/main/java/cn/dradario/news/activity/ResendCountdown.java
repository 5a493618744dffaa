/*
 * Ticks once per second on the given handler. Each tick lowers remaintime and shows the seconds
 * left on the resend button; at zero it restores the plain resend text and allows sending again
 * instead of re-posting.
 */
package cn.dradario.news.activity;

import android.os.Handler;

class ResendCountdown implements Runnable {
    final RegisterHandler parent;
    private final Handler handler;

    ResendCountdown(RegisterHandler parent, Handler handler) {
        this.parent = parent;
        this.handler = handler;
    }

    @Override
    public void run() {

        // Starting from 60, the labels show 59 down to 0, and the tick after 0 ends the countdown,
        // about 61 seconds after the first post.
        if (parent.activity.remaintime == 0) {
            parent.activity.activity_user_register_resend
                    .setText("重新发送");
            parent.activity.iscansendsms = true;
        } else {
            parent.activity.remaintime--;
            parent.activity.activity_user_register_resend
                    .setText("重新发送("
                            + parent.activity.remaintime + "秒)");
            handler.postDelayed(this, 1000);
        }
    }
}
