/*
 * Runs the two-step password reset screen. The resend button checks the phone number and requests
 * a code through RequestTask with SendCodeCallback. The next-step button reveals the second panel
 * only when the typed code matches verificationCode. The OK button validates the new password and
 * sends it, together with the phone number, to ChangePasswordCallback. Progress depends on the
 * fields phonenumber and verificationCode, so a code has to be requested before the next step can
 * pass.
 */
package cn.dradario.news.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.KeyValuePair;
import cn.dradario.news.PhoneValidator;
import cn.dradario.news.R;
import cn.dradario.news.RequestTask;

public class ForgetPasswordActivity extends NewBaseActivity implements
		View.OnClickListener {
	private EditText activity_user_forgetpassword_newpassword;
	private TextView activity_user_forgetpassword_nextstep;
	private TextView activity_user_forgetpassword_ok;
	private EditText activity_user_forgetpassword_phonenumber;
	private EditText activity_user_forgetpassword_renewpassword;
	TextView activity_user_forgetpassword_resend;
	LinearLayout activity_user_forgetpassword_step1;
	LinearLayout activity_user_forgetpassword_step2;
	EditText activity_user_forgetpassword_verificationcode;
	int remaintime;

	/**
	 * The next-step branch compares the typed code against this value, and it only advances once
	 * this holds a four-character code.
	 */
	String verificationCode = "";
	/**
	 * Captured from the phone box only when a code is requested. The reset request sends this
	 * stored value, not the box's current text.
	 */
	String phonenumber = "";
	boolean iscansendsms = true;

	Handler handlermessage = new ForgetPasswordHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_forgetpassword);
		setHeadTitle("找回密码");
		ImageView head_back = (ImageView) findViewById(R.id.item_head_back);
		head_back.setOnClickListener(new ForgetBackListener(this));
		initview();
	}

	public void initview() {
		activity_user_forgetpassword_phonenumber = (EditText) findViewById(R.id.activity_user_forgetpassword_phonenumber);
		activity_user_forgetpassword_verificationcode = (EditText) findViewById(R.id.activity_user_forgetpassword_verificationcode);
		activity_user_forgetpassword_newpassword = (EditText) findViewById(R.id.activity_user_forgetpassword_newpassword);
		activity_user_forgetpassword_renewpassword = (EditText) findViewById(R.id.activity_user_forgetpassword_renewpassword);
		activity_user_forgetpassword_step1 = (LinearLayout) findViewById(R.id.activity_user_forgetpassword_step1);
		activity_user_forgetpassword_step2 = (LinearLayout) findViewById(R.id.activity_user_forgetpassword_step2);
		activity_user_forgetpassword_resend = (TextView) findViewById(R.id.activity_user_forgetpassword_resend);
		activity_user_forgetpassword_nextstep = (TextView) findViewById(R.id.activity_user_forgetpassword_nextstep);
		activity_user_forgetpassword_ok = (TextView) findViewById(R.id.activity_user_forgetpassword_ok);

		activity_user_forgetpassword_resend.setOnClickListener(this);
		activity_user_forgetpassword_nextstep.setOnClickListener(this);
		activity_user_forgetpassword_ok.setOnClickListener(this);
	}

	public void onClick(View v) {
		// The three ifs are independent and each compares the clicked view's id, so a click runs
		// only the branch of its own button.
		if (activity_user_forgetpassword_resend.getId() == v.getId()) {
			phonenumber = activity_user_forgetpassword_phonenumber.getText()
					.toString();
			boolean isPhoneValid = PhoneValidator.isValidPhone(phonenumber);
			if (isPhoneValid) {
					RequestTask.start(this, 11, true, phonenumber, new SendCodeCallback(this));

			} else {
				Toast.makeText(ForgetPasswordActivity.this, "手机格式不正确",
						Toast.LENGTH_LONG).show();
			}

		}
		if (activity_user_forgetpassword_nextstep.getId() == v.getId()) {
			boolean isPhoneValid = PhoneValidator.isValidPhone(activity_user_forgetpassword_phonenumber
					.getText().toString());
			if (isPhoneValid) {
				// Both conditions must hold: the expected code, trimmed, is exactly four
				// characters, and it equals the typed text exactly (the input itself is not
				// trimmed).
				if ((verificationCode.trim().length() == 4)
						&& (verificationCode
								.equals(activity_user_forgetpassword_verificationcode
										.getText().toString()))) {
					activity_user_forgetpassword_step1.setVisibility(View.GONE);
					activity_user_forgetpassword_step2.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "验证码输入不正确",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ForgetPasswordActivity.this, "手机号不正确",
						Toast.LENGTH_LONG).show();
			}
		}
		if (activity_user_forgetpassword_ok.getId() == v.getId()) {
			String password = activity_user_forgetpassword_newpassword
					.getText().toString();
			// Length is checked first, then the match with the retyped password, then spaces. E.g.
			// "abc12" has 5 characters and stops at the 6-16 toast before the other checks run.
			if ((password.length() >= 6) && (password.length() <= 16)) {
				if (password.equals(activity_user_forgetpassword_renewpassword
						.getText().toString())) {
					// 可以提交了

					if (password.contains(" ")) {
						Toast.makeText(ForgetPasswordActivity.this, "密码不可以包含空格",
								Toast.LENGTH_LONG).show();
					} else {
						// The retyped text is sent, which equals password at this point, paired
						// with the phonenumber captured at the last code request.
						RequestTask.start(this, 4, true,
								new KeyValuePair(phonenumber,
										activity_user_forgetpassword_renewpassword
												.getText().toString()), new ChangePasswordCallback(this));
					}
				} else {
					Toast.makeText(ForgetPasswordActivity.this, "两次输入的密码不同",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(ForgetPasswordActivity.this, "请输入6-16位的新密码",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
