/*
 * Drives the account screens under Robolectric against StubServer and SmsGateway: phone login,
 * registration with an SMS code, the forgotten-password reset, and the validators behind them. The
 * static helpers build an activity, type into its fields by view id and click. They then run the
 * main looper until a toast, a finish or an SMS appears, so each step waits on the app's
 * background work. seedUser puts accounts straight into StubServer's user list. Each test starts
 * from resetApp, so ids and counts begin afresh.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dradario.news.activity.ForgetPasswordActivity;
import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.activity.RegisterActivity;
import cn.dradario.news.activity.UserAgreementActivity;
import cn.dradario.news.db.dao.DaoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;
import stubs.sms.SmsGateway;

/** Phone login, register with an SMS code, forgotten password, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Eleven digits beginning with 1, a form PhoneValidator accepts; the masked forms asserted
	 * below keep its first three and last four digits.
	 */
	static final String PHONE = "13812345678";

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
	}

	/** An account on the server, as signing up makes it; returns its id. */
	static long seedUser(int type, String uid, String password) {
		Map<String, Object> u = new HashMap<String, Object>();
		// Ids follow list order. After resetApp the list is empty, since
		// registerWithSmsCodeSignsIn finds one user after one sign-up, so the first seeded account
		// gets id 1 and the next gets 2.
		long id = StubServer.users().size() + 1;
		u.put("i", id);
		u.put("a", (long) type);
		u.put("b", uid);
		// Key c holds the password; the password tests read it back under the same key to see
		// whether it changed.
		u.put("c", password);
		u.put("d", "老用户");
		u.put("e", "");
		u.put("f", 0L);
		StubServer.users().add(u);
		return id;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Runs the action and waits for the toast it shows. */
	static String toastAfter(Runnable action) {
		// Counts toasts before the action, so a toast from an earlier step cannot satisfy the
		// wait. Fails if no new toast appears within 15 seconds of wall time.
		int before = ShadowToast.shownToastCount();
		action.run();
		assertTrue(AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > before, 15000));
		return ShadowToast.getTextOfLatestToast();
	}

	/** Phone login on a fresh login screen; the screen is finished when it signed in. */
	static LoginActivity login(String phone, String password) {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.activtiy_user_login_phonenumber, phone);
		type(a, R.id.activtiy_user_login_password, password);
		int toasts = ShadowToast.shownToastCount();
		click(a, R.id.activity_user_login_login);
		// Waits for either outcome, a finish on success or a toast on refusal, and asserts
		// neither, so callers check which one happened.
		AppTestSupport.idleUntil(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts, 15000);
		return a;
	}

	static String smsCode(String phone) {
		// Needs both the SMS for this phone and the send-success toast as the latest toast, so the
		// screen has handled the reply before the code is typed. After SmsGateway.clear, an old
		// SMS cannot end the wait early.
		assertTrue(AppTestSupport.idleUntil(() -> SmsGateway.lastText(phone) != null
				&& "验证码已发送成功".equals(ShadowToast.getTextOfLatestToast()), 15000));
		// The first run of four digits in the SMS is taken as the code, matching the four-digit
		// codes generateCode makes.
		Matcher m = Pattern.compile("\\d{4}").matcher(SmsGateway.lastText(phone));
		assertTrue(m.find());
		return m.group();
	}

	@Test
	public void phoneLoginSavesUserAndReturnsToCaller() {
		long id = seedUser(1, PHONE, "secret1");
		LoginActivity a = login(PHONE, "secret1");
		assertTrue(a.isFinishing());
		// LoginId is the result code the caller receives. The stored user then carries the server
		// id as a string, one point, and the nickname seeded above.
		assertEquals(LoginActivity.LoginId, shadowOf(a).getResultCode());
		UserInfo user = DaoManager.getInstance().getUserDao().getCurrentUser();
		assertEquals(String.valueOf(id), user.getUserId());
		assertEquals(1, user.getPoints());
		assertEquals("138*******5678", user.getCity());
		assertEquals("老用户", user.getNickname());
		assertTrue(NTApplication.isLogin());
	}

	@Test
	public void registerWithSmsCodeSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The header's right button starts RegisterActivity for a result, which is replayed into
		// the login screen at the end of the test.
		click(login, R.id.item_head_right);
		IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();

		click(a, R.id.activity_user_register_useragreement);
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(UserAgreementActivity.class.getName(), agreement.getComponent().getClassName());
		// Only checks that the agreement screen can be built from the intent it was started with.
		Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup();

		((CheckBox) a.findViewById(R.id.activity_user_register_checkbox)).setChecked(true);
		type(a, R.id.activity_user_register_pnumber, PHONE);
		click(a, R.id.activity_user_register_nextstep);
		String code = smsCode(PHONE);
		assertTrue(AppTestSupport.idleUntil(
				() -> a.findViewById(R.id.activity_user_register_step2).getVisibility() == View.VISIBLE, 5000));
		// Moves the main looper clock on by one second, so the resend countdown shows one tick
		// gone from sixty.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("重新发送(59秒)", ((TextView) a.findViewById(R.id.activity_user_register_resend)).getText().toString());

		type(a, R.id.activity_user_register_verificationcode, code);
		type(a, R.id.activity_user_register_password, "newpass1");
		click(a, R.id.activtiy_user_register_ok);
		assertTrue(AppTestSupport.idleUntil(a::isFinishing, 15000));
		assertEquals(1, StubServer.users().size());
		// The new account got the typed password. With no nickname given, the signed-in user's
		// nickname is the masked phone.
		assertEquals("newpass1", StubServer.users().get(0).get("c"));
		UserInfo user = DaoManager.getInstance().getUserDao().getCurrentUser();
		assertEquals("138*******5678", user.getNickname());

		// Robolectric delivers no result between separately built activities, so
		// RegisterActivity's result is fed back by hand; login then finishes with LoginId too.
		shadowOf(login).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		assertTrue(login.isFinishing());
		assertEquals(LoginActivity.LoginId, shadowOf(login).getResultCode());
	}

	@Test
	public void forgottenPasswordSetsNewOne() {
		seedUser(1, PHONE, "oldpass1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.activity_login_forgetpassword);
		Intent started = shadowOf(login).getNextStartedActivity();
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, started).setup().get();
		type(a, R.id.activity_user_forgetpassword_phonenumber, PHONE);
		click(a, R.id.activity_user_forgetpassword_resend);
		type(a, R.id.activity_user_forgetpassword_verificationcode, smsCode(PHONE));
		click(a, R.id.activity_user_forgetpassword_nextstep);
		assertEquals(View.VISIBLE, a.findViewById(R.id.activity_user_forgetpassword_step2).getVisibility());
		type(a, R.id.activity_user_forgetpassword_newpassword, "newpass1");
		type(a, R.id.activity_user_forgetpassword_renewpassword, "newpass1");
		assertEquals("修改成功", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_ok)));
		assertTrue(a.isFinishing());

		// login already waits for its toast, but toastAfter still sees the count rise because it
		// counted before login ran. The old password is refused and the new one signs in.
		assertEquals("登录失败,密码错误", toastAfter(() -> login(PHONE, "oldpass1")));
		assertTrue(login(PHONE, "newpass1").isFinishing());
	}

	@Test
	public void phoneAndPasswordRules() {
		assertTrue(PhoneValidator.isValidPhone("13800000000"));
		// Each bad number breaks one rule: ten digits, twelve digits, a first digit other than 1,
		// a letter, or empty.
		for (String bad : new String[] {"1380000000", "138000000001", "23800000000", "1380000000a", ""}) {
			assertFalse(bad, PhoneValidator.isValidPhone(bad));
		}
		// Both ends of the 6 to 16 range pass, and one past each end fails.
		assertTrue(ActivityChecker.isPasswordValid("123456"));
		assertTrue(ActivityChecker.isPasswordValid("1234567890123456"));
		assertFalse(ActivityChecker.isPasswordValid("12345"));
		assertFalse(ActivityChecker.isPasswordValid("12345678901234567"));
		// Sampled fifty times, since a single call could pass by chance if the code length varied.
		for (int i = 0; i < 50; i++) {
			assertTrue(SmsCodeManager.getInstance().generateCode().matches("\\d{4}"));
		}
	}

	@Test
	public void loginRefusals() {
		seedUser(1, PHONE, "secret1");
		// The refusals come in this order of checks: phone format, password length, unknown phone,
		// wrong password. None of them stores a user.
		assertEquals("手机号格式不正确!", toastAfter(() -> login("2381234567", "secret1")));
		assertEquals("密码的长度不正确", toastAfter(() -> login(PHONE, "12345")));
		assertEquals("登录失败,用户不存在", toastAfter(() -> login("13900000000", "secret1")));
		assertEquals("登录失败,密码错误", toastAfter(() -> login(PHONE, "secret2")));
		assertNull(DaoManager.getInstance().getUserDao().getCurrentUser());
	}

	@Test
	public void registerRefusals() {
		seedUser(1, "13900000000", "secret1");
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(a, R.id.activity_user_register_pnumber, PHONE);
		// The agreement box is checked first, before the phone number is looked at.
		assertEquals("请先同意用户协议", toastAfter(() -> click(a, R.id.activity_user_register_nextstep)));
		((CheckBox) a.findViewById(R.id.activity_user_register_checkbox)).setChecked(true);
		type(a, R.id.activity_user_register_pnumber, "");
		assertEquals("手机号码不能为空", toastAfter(() -> click(a, R.id.activity_user_register_nextstep)));
		type(a, R.id.activity_user_register_pnumber, "1381234567");
		assertEquals("手机格式不正确", toastAfter(() -> click(a, R.id.activity_user_register_nextstep)));
		type(a, R.id.activity_user_register_pnumber, "13900000000");
		// An already registered number is refused and, as the next assertion shows, no SMS is sent
		// to it.
		assertEquals("您输入的手机号码已注册", toastAfter(() -> click(a, R.id.activity_user_register_nextstep)));
		assertNull(SmsGateway.lastText("13900000000"));

		type(a, R.id.activity_user_register_pnumber, PHONE);
		click(a, R.id.activity_user_register_nextstep);
		String code = smsCode(PHONE);
		// Picks a code sure to differ from the real one: 1000, unless the real code is 1000, then
		// 1001.
		type(a, R.id.activity_user_register_verificationcode, code.equals("1000") ? "1001" : "1000");
		type(a, R.id.activity_user_register_password, "newpass1");
		assertEquals("验证码输入错误", toastAfter(() -> click(a, R.id.activtiy_user_register_ok)));
		type(a, R.id.activity_user_register_verificationcode, code);
		type(a, R.id.activity_user_register_password, "new pass");
		assertEquals("密码不可以包含空格", toastAfter(() -> click(a, R.id.activtiy_user_register_ok)));
		type(a, R.id.activity_user_register_password, "12345");
		assertEquals("密码的长度不正确", toastAfter(() -> click(a, R.id.activtiy_user_register_ok)));
		// Only the account seeded above remains; none of the refusals registered anyone.
		assertEquals(1, StubServer.users().size());
	}

	/** Resending after the minute sends a new code, and the countdown again runs a second a tick. */
	@Test
	public void registerResendCountdown() {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((CheckBox) a.findViewById(R.id.activity_user_register_checkbox)).setChecked(true);
		type(a, R.id.activity_user_register_pnumber, PHONE);
		click(a, R.id.activity_user_register_nextstep);
		smsCode(PHONE);
		TextView resend = (TextView) a.findViewById(R.id.activity_user_register_resend);
		assertTrue(AppTestSupport.idleUntil(
				() -> a.findViewById(R.id.activity_user_register_step2).getVisibility() == View.VISIBLE, 5000));
		// Pressing resend while the countdown runs only shows a toast.
		assertEquals("不要着急，休息，休息一会……", toastAfter(resend::performClick));
		// Sixty-two seconds of looper clock outlasts the sixty-second countdown, after which the
		// button shows its plain label again.
		ShadowLooper.idleMainLooper(62, TimeUnit.SECONDS);
		assertEquals("重新发送", resend.getText().toString());

		// Clears the old SMS so smsCode waits for the one this resend sends.
		SmsGateway.clear();
		resend.performClick();
		smsCode(PHONE);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("重新发送(59秒)", resend.getText().toString());
	}

	@Test
	public void forgottenPasswordRefusals() {
		seedUser(1, PHONE, "oldpass1");
		ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		type(a, R.id.activity_user_forgetpassword_phonenumber, "13900000000");
		// An unregistered number is refused when the code is requested.
		assertEquals("该账户还未注册", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_resend)));
		type(a, R.id.activity_user_forgetpassword_phonenumber, PHONE);
		click(a, R.id.activity_user_forgetpassword_resend);
		String code = smsCode(PHONE);
		type(a, R.id.activity_user_forgetpassword_verificationcode, code.equals("1000") ? "1001" : "1000");
		assertEquals("验证码输入不正确", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_nextstep)));
		type(a, R.id.activity_user_forgetpassword_verificationcode, code);
		click(a, R.id.activity_user_forgetpassword_nextstep);
		type(a, R.id.activity_user_forgetpassword_newpassword, "newpass1");
		type(a, R.id.activity_user_forgetpassword_renewpassword, "newpass2");
		assertEquals("两次输入的密码不同", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_ok)));
		type(a, R.id.activity_user_forgetpassword_newpassword, "12345");
		// The new password is 5 characters while the repeat is still newpass2, yet the length
		// message shows: the length check runs before the match check.
		assertEquals("请输入6-16位的新密码", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_ok)));
		type(a, R.id.activity_user_forgetpassword_newpassword, "new pass");
		type(a, R.id.activity_user_forgetpassword_renewpassword, "new pass");
		assertEquals("密码不可以包含空格", toastAfter(() -> click(a, R.id.activity_user_forgetpassword_ok)));
		// The server still holds the seeded password after all the refusals.
		assertEquals("oldpass1", StubServer.users().get(0).get("c"));
	}
}
