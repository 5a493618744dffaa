/*
 * Shows one checkbox for the floating prompt setting: its state comes from FloatPromptManager, and
 * changes go to PromptSwitchListener. It also reports resume and pause to MobclickAgent. When
 * opened with isstartnew set, the back key first launches SplashActivity with isfromprompt true
 * and then finishes.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;

import cn.dradario.news.FloatPromptManager;
import cn.dradario.news.R;

import com.umeng.analytics.MobclickAgent;

public class PromptActivity extends BaseActivity {

	/**
	 * Read from the launching intent; false when the extra is absent.
	 */
	private boolean isstartnew = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_prompt);
		isstartnew = getIntent().getBooleanExtra("isstartnew", false);
		CheckBox find_prompt_checkbox = (CheckBox) this
				.findViewById(R.id.find_prompt_checkbox);
		if (FloatPromptManager.getInstance(this).isPromptChecked())
			find_prompt_checkbox.setChecked(true);
		else
			find_prompt_checkbox.setChecked(false);
		find_prompt_checkbox
				.setOnCheckedChangeListener(new PromptSwitchListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(PromptActivity.this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(PromptActivity.this);
	}

	// 回退键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without isstartnew, back only finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isstartnew) {
				Intent intent = new Intent(this, SplashActivity.class);
				intent.putExtra("isfromprompt", true);
				this.startActivity(intent);
			}
			this.finish();
			// Back is handled here. Every other key gets the default handling.
			return false;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
