/*
 * Drives RegisterActivity's SMS verification steps. Message 1 switches from step one to step two
 * and queues message 3, and message 2 reports a send error using the text in msg.obj. Message 3
 * blocks resending, sets 60 seconds and starts a ResendCountdown.
 */
package cn.dradario.news.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class RegisterHandler extends Handler {
    final RegisterActivity activity;

    RegisterHandler(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
        case 1: // 发送成功
            Toast.makeText(activity, "验证码已发送成功", Toast.LENGTH_SHORT).show();
            activity.activity_user_register_step1
                    .setVisibility(View.GONE);
            activity.activity_user_register_step2
                    .setVisibility(View.VISIBLE);
            activity.activity_user_register_sendflag.setText("已发送验证码到手机"
                    + activity.phonenumber);
            Message countdownMessage = new Message();
            countdownMessage.what = 3;
            activity.handlermessage.sendMessage(countdownMessage);
            break;
        case 2: // 发送失败
            // msg.obj is cast to String, so the sender of message 2 must put a String there.
            Toast.makeText(activity,
                    "验证码接收错误" + (String) msg.obj, Toast.LENGTH_LONG)
                    .show();

            break;
        case 3:
            activity.iscansendsms = false;
            activity.remaintime = 60;
            // The new Handler is bound to the current thread's looper. The same instance is passed
            // to ResendCountdown so that it can re-post itself every second.
            Handler countdownHandler = new Handler();
            countdownHandler.postDelayed(new ResendCountdown(this, countdownHandler), 1000);
            break;
        }

    }
}
