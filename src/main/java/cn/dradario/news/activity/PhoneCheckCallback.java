/*
 * Handles the reply to a registration phone-number check. The inner JSON under key "b" has status
 * 0 when the number is already registered, and that case only shows a toast. Otherwise a new code
 * is generated and sent to RegisterActivity's phone number, with results posted to its
 * handlermessage.
 */
package cn.dradario.news.activity;

import android.widget.Toast;

import cn.dradario.news.SmsCodeManager;
import cn.dradario.news.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneCheckCallback implements StringCallback {
    final RegisterActivity activity;

    PhoneCheckCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            // Key "b" holds a JSON string, so it is parsed a second time into its own object.
            JSONObject result = new JSONObject(reply.getString("b"));
            if (result.getInt("a") == 0) {

                Toast.makeText(activity, "您输入的手机号码已注册",
                        Toast.LENGTH_LONG).show();
            } else {

                // The new code is kept in activity.verificationCode and sent to the phone.
                activity.verificationCode = SmsCodeManager.getInstance()
                        .generateCode();
                SmsCodeManager
                        .getInstance()
                        .sendCode(activity.phonenumber,
                                activity.handlermessage, activity.verificationCode);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
