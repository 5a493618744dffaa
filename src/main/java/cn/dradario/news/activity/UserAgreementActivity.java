/*
 * Shows the user registration agreement layout under a titled header with a back button.
 */
package cn.dradario.news.activity;

import android.os.Bundle;

import cn.dradario.news.R;

public class UserAgreementActivity extends NewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useragreement);
		setHeadTitle("用户注册协议");
		addHeadBack();
	}

}
