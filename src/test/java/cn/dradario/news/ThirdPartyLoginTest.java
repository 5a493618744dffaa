/*
 * Signs in through QQ, WeChat and Weibo on LoginActivity by answering the intents each SDK starts
 * with made-up replies. Each test then checks that the screen closed with LoginActivity.LoginId,
 * that StubServer recorded the user, and that the DAO's current user matches that record. signedIn
 * holds these shared checks and must run after the reply is delivered, because it waits for the
 * screen to finish. WeChat differs: its button needs the WeChat package installed, and its answer
 * comes through WXEntryActivity built from a SendAuth.Resp bundle.
 */
package cn.dradario.news;

import static cn.dradario.news.AccountJobsTest.click;
import static cn.dradario.news.AccountJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.db.dao.DaoManager;
import cn.dradario.news.ui.SharePopupWindow;
import cn.dradario.news.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.StubServer;

/** QQ, WeChat and Weibo sign-in, the other app played through its stand-in's intents. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
	/**
	 * Built fresh by each setUp; signedIn reads its result code.
	 */
	private LoginActivity login;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** The user saved once the login screen closed, checked against the server's record. */
	private UserInfo signedIn(int type, String uid) {
		// The screen finishing marks the end of the round trip to the server.
		assertTrue(AppTestSupport.idleUntil(login::isFinishing, 15000));
		assertEquals(LoginActivity.LoginId, shadowOf(login).getResultCode());
		// The first user the server holds is taken as this sign-in's.
		Map<String, Object> u = StubServer.users().get(0);
		if (uid != null) {
			assertEquals(uid, u.get("b"));
		}
		UserInfo user = DaoManager.getInstance().getUserDao().getCurrentUser();
		// The login type is compared with getPoints; the tests pass 2 for QQ, 3 for WeChat and 4
		// for Weibo.
		assertEquals(type, user.getPoints());
		// The server's i, as text, must equal the local user id.
		assertEquals(String.valueOf(u.get("i")), user.getUserId());
		assertFalse(user.getAvatarUrl().isEmpty());
		return user;
	}

	@Test
	public void qqLogin() {
		click(login, R.id.activity_user_login_qq);
		IntentForResult qq = shadowOf(login).getNextStartedActivityForResult();
		// The action shows the QQ SDK asked the QQ app to log in; receiveResult then plays that
		// app's answer.
		assertEquals("com.tencent.mobileqq.action.LOGIN", qq.intent.getAction());
		Intent reply = new Intent().putExtra("access_token", "qqtoken").putExtra("expires_in", "7776000")
				.putExtra("openid", "QQOPENID1").putExtra("nickname", "小企鹅").putExtra("gender", "女");
		shadowOf(login).receiveResult(qq.intent, Activity.RESULT_OK, reply);
		assertEquals("小企鹅", signedIn(2, "QQOPENID1").getNickname());
		// Key f of the server's user holds the same type, 2.
		assertEquals(2L, ((Number) StubServer.users().get(0).get("f")).longValue());
	}

	@Test
	public void weChatLogin() {
		// Without the package installed, the button only toasts; installPackage below lets the
		// next click go on.
		assertEquals("用户未安装微信", toastAfter(() -> click(login, R.id.activity_user_login_weixin)));
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		click(login, R.id.activity_user_login_weixin);
		Intent req = shadowOf(login).getNextStartedActivity();
		assertEquals("com.tencent.mm.action.SEND_REQ", req.getAction());

		SendAuth.Resp r = new SendAuth.Resp();
		r.errCode = 0;
		r.code = "wxcode1";
		Bundle b = new Bundle();
		r.toBundle(b);
		// Building WXEntryActivity with the response bundle delivers the code as WeChat's callback
		// would.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(b)).setup();
		UserInfo user = signedIn(3, null);
		String openid = (String) StubServer.users().get(0).get("b");
		// The nickname is a fixed prefix plus the last four characters of the openid the server
		// assigned.
		assertTrue(user.getNickname().equals("微信用户" + openid.substring(openid.length() - 4)));
	}

	@Test
	public void weiboLogin() {
		click(login, R.id.activity_user_login_xinlang);
		IntentForResult weibo = shadowOf(login).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo.action.SSO_AUTHORIZE", weibo.intent.getAction());
		Intent reply = new Intent().putExtra("uid", "5551234").putExtra("access_token", "wbtoken")
				.putExtra("expires_in", "3600").putExtra("refresh_token", "wbrefresh");
		shadowOf(login).receiveResult(weibo.intent, Activity.RESULT_OK, reply);
		assertEquals("微博用户5551234", signedIn(4, "5551234").getNickname());
		// The token the Weibo login kept is read back; isSessionValid holds because the 3600 s
		// have not passed.
		Oauth2AccessToken token = SharePopupWindow.readAccessToken(login);
		assertEquals("wbtoken", token.getToken());
		assertEquals("5551234", token.getUid());
		assertTrue(token.isSessionValid());
	}
}
