/*
 * Shows the activity_about layout with the header title 关于我们 and a back control.
 */
package cn.dradario.news.activity;

import android.os.Bundle;

import cn.dradario.news.R;

public class AboutActivity extends NewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setHeadTitle("关于我们");
		addHeadBack();
	}

}
