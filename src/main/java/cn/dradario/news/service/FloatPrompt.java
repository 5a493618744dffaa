/*
 * A started service that owns one overlay window, built in code and added through the
 * WindowManager. Each start command reads the message from the intent. The window is built only on
 * the first start, and every start then rewrites its two text views, so a later message reuses the
 * same window. The window lives until the service stops, when onDestroy removes it. The static
 * windowView mirrors promptView, so the shown window can be reached without the service instance.
 */
package cn.dradario.news.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dradario.news.PushMessage;
import cn.dradario.news.ScreenUtil;
import cn.dradario.news.activity.SkipActivity;

/**
 * Shows a push message in a floating window while the app is in the background (extra
 * "pushmessage"). A tap opens its page as the notification would and closes the window; a newer
 * message replaces the one shown.
 */
public class FloatPrompt extends Service implements View.OnClickListener {
	/** The floating window's view while it is shown. */
	static View windowView;
	private WindowManager windowManager;
	private View promptView;
	private TextView titleView;
	private TextView contentView;
	private PushMessage pushMessage;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service works only through start commands.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Overwritten on each start, so onClick opens whichever message arrived last.
		pushMessage = (PushMessage) intent.getSerializableExtra("pushmessage");
		// promptView is null only before the first start and after onDestroy, so a second message
		// updates the existing window instead of adding another one.
		if (promptView == null) {
			showWindow();
		}
		titleView.setText(pushMessage.getTitle());
		contentView.setText(pushMessage.getContent());
		// START_NOT_STICKY means that if the process is killed, the service is not restarted
		// without a message to show.
		return START_NOT_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void showWindow() {
		int padding = ScreenUtil.dpToPx(this, 12);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#EE333333"));
		layout.setPadding(padding, padding, padding, padding);
		titleView = new TextView(this);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(titleView);
		contentView = new TextView(this);
		contentView.setTextColor(Color.parseColor("#DDDDDD"));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		layout.addView(contentView);
		layout.setOnClickListener(this);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// The window is not focusable, so key input keeps going to the app behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// The window sits 48 dp below the top edge set by the gravity.
		params.y = ScreenUtil.dpToPx(this, 48);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(layout, params);
		promptView = layout;
		windowView = layout;
	}

	@Override
	public void onClick(View v) {
		// The same page and extras as the notification's content intent.
		Intent intent = new Intent(this, SkipActivity.class);
		intent.putExtra("url", pushMessage.getUrl());
		intent.putExtra("article_from", "1");
		intent.putExtra("article_id", pushMessage.getArticleId());
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a service context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Stopping the service runs onDestroy, which removes the window, so a tap both opens the
		// page and closes the prompt.
		stopSelf();
	}

	@Override
	public void onDestroy() {
		// This check covers a stop that comes before any window was added, when there is no view
		// to remove.
		if (promptView != null) {
			windowManager.removeView(promptView);
			promptView = null;
			windowView = null;
		}
		super.onDestroy();
	}
}
