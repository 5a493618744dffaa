/*
 * A dialog built in code from a push message: a title, the content and two buttons of equal width,
 * with the dialog itself as their click listener. Every click dismisses the dialog first, and only
 * the view button then opens SkipActivity. Instances come from the nested builder, which holds the
 * activity and the message until build.
 */
package cn.dradario.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.PushMessage;
import cn.dradario.news.ScreenUtil;
import cn.dradario.news.activity.SkipActivity;

/**
 * Dialog showing a push message over the current screen: "查看" opens its page as the
 * notification would, "忽略" closes it.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	private final Activity activity;
	private final PushMessage pushMessage;
	final Button viewButton;
	final Button ignoreButton;

	MessageDialog(Activity activity, PushMessage pushMessage) {
		super(activity);
		this.activity = activity;
		this.pushMessage = pushMessage;
		// This must come before setContentView, which fixes the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = ScreenUtil.dpToPx(activity, 16);

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// The bottom padding is half the others, for example 16 dp on three sides and 8 dp below
		// the buttons.
		layout.setPadding(padding, padding, padding, padding / 2);

		TextView title = new TextView(activity);
		title.setText(pushMessage.getTitle());
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(title);

		TextView content = new TextView(activity);
		content.setText(pushMessage.getContent());
		content.setTextColor(Color.parseColor("#666666"));
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		content.setPadding(0, padding / 2, 0, padding / 2);
		layout.addView(content);

		LinearLayout buttons = new LinearLayout(activity);
		ignoreButton = new Button(activity);
		ignoreButton.setText("忽略");
		ignoreButton.setOnClickListener(this);
		// Width 0 with weight 1 on each button splits the row evenly between the two.
		buttons.addView(ignoreButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		viewButton = new Button(activity);
		viewButton.setText("查看");
		viewButton.setOnClickListener(this);
		buttons.addView(viewButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(buttons);

		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == viewButton) {
			// The same page and extras as the notification's content intent.
			Intent intent = new Intent(activity, SkipActivity.class);
			intent.putExtra("url", pushMessage.getUrl());
			intent.putExtra("article_from", "1");
			intent.putExtra("article_id", pushMessage.getArticleId());
			// The activity starts it in its own task, so only SINGLE_TOP is set, which reuses a
			// SkipActivity already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		}
	}

	public static class DialogBuilder {
		private final Activity activity;
		private PushMessage pushMessage;

		public DialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public DialogBuilder setPushMessage(PushMessage pushMessage) {
			this.pushMessage = pushMessage;
			return this;
		}

		public PushMessage getPushMessage() {
			return pushMessage;
		}

		/**
		 * setPushMessage must come before build, because the constructor reads the message's title
		 * and content immediately.
		 */
		public MessageDialog build() {
			return new MessageDialog(activity, pushMessage);
		}
	}
}
