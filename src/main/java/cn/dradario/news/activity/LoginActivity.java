/*
 * Signs a user in by phone number and password or through Weibo, WeChat or QQ, and also opens
 * password recovery or phone registration. Every tap is routed through onClick by view id. Each
 * third-party button records its kind in currentlogintype: 4 for Weibo, 3 for WeChat, 2 for QQ.
 * onActivityResult reads that value to hand a returned result to the matching SDK. Weibo runs
 * authorize, then the token callback, then a profile request. QQ keeps its token and open id in
 * the static mTencent through initOpenidAndToken, after which findUserInfo asks for the profile. A
 * registration result is forwarded to this activity's caller before any SDK routing.
 */
package cn.dradario.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.Logger;
import cn.dradario.news.PhoneValidator;
import cn.dradario.news.R;
import cn.dradario.news.TokenStore;
import cn.dradario.news.UserAccount;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends NewBaseActivity implements View.OnClickListener {
    /**
     * Comma-separated Weibo permission list, handed to AuthInfo together with REDIRECT_URL on
     * every tap of the Weibo button.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final String REDIRECT_URL = "http://sns.whalecloud.com/";
    /** 微信 IWXAPI 实例 */
    private IWXAPI mApi;
    /** 腾讯实例 */
    public static Tencent mTencent;

    public static Button mCurrentClickedButton;

    /**
     * Which third-party login was tapped last: 0 before any, then 4, 3 or 2 as set in onClick.
     * onActivityResult only acts on 2 and 4, so a later tap on another button changes where the
     * next result goes.
     */
    private int currentlogintype = 0;
    /**
     * Replaced on each findUserInfo call by a UserInfo built from the current QQ token.
     */
    private UserInfo mInfo;
    /**
     * 新浪授权所需信息
     */
    private AuthInfo mAuthInfo;
    /**
     * 新浪授权处理类
     */
    SsoHandler mSsoHandler = null;

    Handler handler_login = new LoginHandler(this);

    /** QQ 登录结果回调（onActivityResult 中使用） */
    IUiListener loginListener = new QqLoginResultCallback(this);

    /**
     * Static reference to the most recently created instance, set in onCreate. WeChat's LoginTask
     * signs in through it.
     */
    public static Activity activity;
    /**
     * Request code used to start RegisterActivity. It is reused as the result code when that
     * screen's data is passed back to this activity's own caller.
     */
    public static int LoginId = 10010;

    // 忘记密码
    private TextView activity_login_forgetpassword;

    // 新浪登陆
    private ImageView activity_user_login_xinlang;
    // 微信登陆
    private ImageView activity_user_login_weixin;
    // QQ登陆
    private ImageView activity_user_login_qq;

    // 登陆按钮
    private TextView activity_user_login_login;

    private EditText activtiy_user_login_password;
    private EditText activtiy_user_login_phonenumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        setHeadTitle("登录");
        addHeadBack();
        // The header's right item gets this activity as its listener, so its taps reach onClick
        // and are matched there against item_head_right.
        setHeadRightVisable("手机注册", this);
        activity = this;
        initview();

    }

    /**
     * 初始化视图
     */
    public void initview() {
        // These lookups need setContentView to have run first in onCreate, or they return null.
        // Each view found here then gets this activity as click listener, so all taps funnel into
        // onClick.
        activity_login_forgetpassword = (TextView) findViewById(R.id.activity_login_forgetpassword);
        activity_user_login_xinlang = (ImageView) findViewById(R.id.activity_user_login_xinlang);
        activity_user_login_weixin = (ImageView) findViewById(R.id.activity_user_login_weixin);
        activity_user_login_qq = (ImageView) findViewById(R.id.activity_user_login_qq);
        activity_user_login_login = (TextView) findViewById(R.id.activity_user_login_login);
        activtiy_user_login_password = (EditText) findViewById(R.id.activtiy_user_login_password);
        activtiy_user_login_phonenumber = (EditText) findViewById(R.id.activtiy_user_login_phonenumber);
        activity_login_forgetpassword.setOnClickListener(this);
        activity_user_login_xinlang.setOnClickListener(this);
        activity_user_login_weixin.setOnClickListener(this);
        activity_user_login_qq.setOnClickListener(this);
        activity_user_login_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The branches are separate ifs, each comparing the tapped view's id with one known view.
        // Every branch whose id matches runs, so distinct layout ids give one action per tap.
        if (v.getId() == activity_login_forgetpassword.getId()) {
            startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
        }
        // item_head_right is not declared here and comes from the base class. Registration is
        // started for a result so onActivityResult can forward its data.
        if (v.getId() == item_head_right.getId()) {
            startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), LoginId);
        }
        if (v.getId() == activity_user_login_xinlang.getId()) {
            // 新浪登陆
            currentlogintype = 4;
            // A fresh AuthInfo is built on every tap, but the SsoHandler below is created only on
            // the first tap and keeps the AuthInfo it received then.
            mAuthInfo = new AuthInfo(LoginActivity.this, ApiEndpoints.WEIBO_APP_KEY,REDIRECT_URL, SCOPE);
            // 将当前Activity传入SsoHandler
            if (mSsoHandler == null && mAuthInfo != null) {
                mSsoHandler = new SsoHandler(LoginActivity.this, mAuthInfo);
            }
            // 通过SSO进行授权登陆
            if (mSsoHandler != null) {
                // mLoginListener receives the token bundle, an error or a cancel. While
                // currentlogintype is 4, onActivityResult passes returned activity results to this
                // same handler.
                mSsoHandler.authorize(mLoginListener);
            } else {
                LogUtil.e("msg","Please setWeiboAuthInfo(...) for first");
            }
        }
        if (v.getId() == activity_user_login_weixin.getId()) {
            // 微信登陆
            currentlogintype = 3;
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            mApi = WXAPIFactory.createWXAPI(this, ApiEndpoints.WECHAT_APP_ID, true);
            // 将应用的appId注册到微信
            mApi.registerApp(ApiEndpoints.WECHAT_APP_ID);
            // The WeChat API object is recreated and registered on every tap. The authorization
            // request is sent only when the WeChat app is installed; otherwise a toast is shown
            // and nothing else happens.
            if (null != mApi && mApi.isWXAppInstalled()) {
                // 发送授权请求
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for profile access. The state value is sent with the
                // request so it can be matched in WeChat's reply.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test_neng";
                mApi.sendReq(req);
            } else {
                Toast.makeText(LoginActivity.this, "用户未安装微信", Toast.LENGTH_SHORT).show();
            }
        }
        if (v.getId() == activity_user_login_qq.getId()) {
            // QQ登陆
            currentlogintype = 2;
            // doLogin creates the Tencent instance that initOpenidAndToken and findUserInfo later
            // read.
            doLogin();
        }
        if (v.getId() == activity_user_login_login.getId()) {
            // 账户登陆
            String pwd = activtiy_user_login_password.getText().toString();
            String phone = activtiy_user_login_phonenumber.getText().toString();
            // The phone is checked before the password, so a bad number reports only the phone
            // error.
            if (PhoneValidator.isValidPhone(phone)) {
                // The length bounds are inclusive. A 5 or 17 character password shows the length
                // toast; 6 or 16 characters go on to login.
                if (pwd.length() < 6 || pwd.length() > 16) {
                    Toast.makeText(LoginActivity.this, "密码的长度不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // UserAccount.login carries out the sign-in from here; onClick neither waits
                    // for nor reads its outcome.
                    UserAccount account = new UserAccount(phone, 1, pwd);
                    UserAccount.login(this, account, 1);
                }
            } else {
                Toast.makeText(LoginActivity.this, "手机号格式不正确!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 下面是新浪登陆所要做的操作

    private WeiboLoginListener mLoginListener = new WeiboLoginListener();

    /**
     * Handles the result of mSsoHandler.authorize. A token bundle leads to a profile request; an
     * exception or a cancel only shows a toast.
     */
    private class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a parsed token with a valid session is saved. In every case the token is then
            // read back from TokenStore, so the profile request uses whatever is stored there.
            if (accessToken != null && accessToken.isSessionValid()) {
                String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(new Date(accessToken.getExpiresTime()));
                // 保存 Token
                TokenStore.save(getApplicationContext(), accessToken);
            }
            Oauth2AccessToken accessToken2 = TokenStore.load(LoginActivity.this);
            // The uid in the stored token selects whose profile UsersAPI.show fetches, and the
            // reply goes to mListener.
            UsersAPI usersAPI = new UsersAPI(LoginActivity.this, ApiEndpoints.WEIBO_APP_KEY, accessToken2);
            long uid = Long.parseLong(accessToken2.getUid());
            usersAPI.show(uid, mListener);
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    }

    /** 注销请求的回调 */
    private LogoutListener mLogoutListener = new LogoutListener();

    /** 微博 OpenAPI 回调接口。 */
    private RequestListener mListener = new WeiboUserListener(this);

    /**
     * Handles a Weibo logout reply. The stored token is cleared only when the JSON field result is
     * the text true, compared ignoring case. An empty reply or unparsable JSON leaves the token in
     * place, and a request error is only logged.
     */
    private class LogoutListener implements RequestListener {
        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String value = obj.getString("result");

                    if ("true".equalsIgnoreCase(value)) {
                        TokenStore.clear(LoginActivity.this);
                        Logger.show("退出触发");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Logger.show("注销失败");
        }
    }

    // 下面的是处理QQ的登陆操作

    private void doLogin() {
        // A new Tencent instance replaces the static one on each QQ tap. The login uses the
        // get_simple_userinfo scope and its own QqLoginResultCallback, which is separate from the
        // loginListener field that onActivityResult uses.
        mTencent = Tencent.createInstance(ApiEndpoints.QQ_APP_ID, LoginActivity.this);
        QqLoginResultCallback listener = new QqLoginResultCallback(this);
        mTencent.login(LoginActivity.this, "get_simple_userinfo", listener);
    }

    /**
     * Copies the QQ token, expiry and open id from a login reply into mTencent, so it relies on
     * doLogin having set mTencent. All three values must be non-empty to be applied. A missing key
     * makes getString throw, which is caught and logged, and findUserInfo is then skipped. A key
     * that is present but empty sets nothing, yet findUserInfo still runs.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
            findUserInfo();
        } catch (Exception e) {
            Log.e("msg","异常" + e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from registration that carries data takes precedence. The same data is returned
        // to this activity's caller with LoginId as result code, and the login screen closes.
        // Everything else falls through to the SDK checks below.
        if (requestCode == LoginId && data != null) {
            setResult(LoginId, data);
            finish();
        } else {
            // 11101：QQ 登录的请求码
            if (currentlogintype == 2 && requestCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
            // Every request code reaching this branch is passed to the Weibo handler while the
            // last third-party tap was Weibo.
            if (currentlogintype == 4) {
                if (mSsoHandler != null) {
                    mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
                }
            }
        }

    }

    /**
     * 登陆进行的回调 qq登陆信息查询
     */
    class QqLoginListener implements IUiListener {

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(Object response) {
            // A null reply or an empty JSON object is logged as a failed login and stops here. Any
            // other reply is passed to onUserData.
            if (response == null) {
                Logger.show("返回为空 登录失败");
                return;
            }
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null && jsonObject.length() == 0) {
                Logger.show("返回为空 登录失败");
                return;
            }
            Logger.show("登录成功");
            onUserData((JSONObject) response);
        }

        @Override
        public void onError(UiError e) {
        }

        /**
         * Empty hook, called only with a non-empty login reply; a subclass has to override it to
         * use the data.
         */
        protected void onUserData(JSONObject jsonObject) {
        }
    }

    /**
     * Does nothing unless mTencent exists and holds a valid session, such as one set by
     * initOpenidAndToken. Otherwise it builds UserInfo from the current QQ token and sends the
     * profile request to a new QqUserInfoListener.
     */
    private void findUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            QqUserInfoListener listener = new QqUserInfoListener(this);
            mInfo = new UserInfo(this, mTencent.getQQToken());
            mInfo.getUserInfo(listener);
        }
    }

    // 上面是处理QQ登陆的操作
}
