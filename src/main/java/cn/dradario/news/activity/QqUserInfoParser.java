/*
 * Turns QQ user info JSON into a UserAccount and sends it in a message to the login activity's
 * handler_login. Nothing is sent when figureurl is absent or a JSONException occurs, and userInfo
 * must be a JSONObject or the cast throws.
 */
package cn.dradario.news.activity;

import android.os.Message;

import cn.dradario.news.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录信息解析
 */
class QqUserInfoParser implements Runnable {
    private final Object userInfo;

    final QqUserInfoListener host;

    QqUserInfoParser(QqUserInfoListener listener, Object userInfo) {
        this.host = listener;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        JSONObject json = (JSONObject) userInfo;
        if (json.has("figureurl")) {
            try {
                // Presence is checked on figureurl, but the avatar comes from figureurl_qq_2; if
                // that key is missing, getString throws and the catch drops the result.
                String imgUrl = json.getString("figureurl_qq_2");
                String nickname = "佚名";
                if (json.has("nickname")) {
                    nickname = json.getString("nickname");
                }
                // Gender code: 1 for 男, 2 for 女, and 0 when the field is absent or holds anything
                // else.
                int gender = 0;

                if (json.has("gender")) {
                    if (json.getString("gender").equals("女")) {
                        gender = 2;
                    }
                    if (json.getString("gender").equals("男")) {
                        gender = 1;
                    }
                }
                // The openid comes from the static LoginActivity.mTencent, which must be set
                // before this runs.
                UserAccount account = new UserAccount(imgUrl, nickname, LoginActivity.mTencent.getOpenId(), gender, 2, "");
                Message msg = new Message();

                msg.obj = account;
                host.activity.handler_login.sendMessage(msg);

            } catch (JSONException ignored) {

            }
        }
    }
}
