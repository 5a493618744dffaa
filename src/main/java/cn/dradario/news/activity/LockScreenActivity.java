/*
 * Shows an incoming push message over the lock screen. onCreate reads a PushMessage and a
 * notification id from the starting intent, cancels that notification and builds a card over the
 * wallpaper; without such a message it finishes at once. The close button and a swipe of the outer
 * layout go to the dismiss listeners, while a tap or swipe on the card goes to the detail
 * listeners, and goDetail opens the message URL in SkipActivity. The static lockScreenActivity
 * holds the live instance, and updateData swaps a newer message into it.
 */
package cn.dradario.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dradario.news.PushMessage;
import cn.dradario.news.R;
import cn.dradario.news.ui.SildingFinishLayout;
import cn.dradario.news.xinge.NotificationHelper;

@SuppressLint("NewApi")
public class LockScreenActivity extends Activity {
	private LinearLayout message_lockscreen_body;
	private RelativeLayout message_lockscreen_head;
	private ImageView message_loclscreen_close;
	private SildingFinishLayout message_lockscreen_slidwindows;
	private TextView message_lockscreen_content;
	private TextView message_lockscreen_title;
	/**
	 * Assigned in onCreate before the extras are checked. onDestroy clears it only while it still
	 * refers to that instance, so destroying an older instance never clears a newer one.
	 */
	public static LockScreenActivity lockScreenActivity;
	private Drawable wallpaperDrawable;
	PushMessage pmessagebean;
	public WindowManager wm;
	private int screen_width;
	private int screen_height;
	Handler bHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//注意这里的flag，解除锁屏，亮屏，锁屏上面
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON|
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		lockScreenActivity = this;
		Intent startintent = getIntent();
		if(startintent!=null){
			Bundle extras = startintent.getExtras();
			if (extras!=null&&extras.getSerializable("pushmessage")!=null) {
				
				pmessagebean = (PushMessage)extras.getSerializable("pushmessage");
				// getInt returns 0 when the extra is missing, in which case notification id 0 is
				// cancelled.
				int notifyid = extras.getInt("notifyid");
				//初期化的时候移除相应的消息栏目
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				manager.cancel(notifyid);
				bHandler = new Handler();
				//这里，是墙纸的管理器
				 WallpaperManager wallpaperManager= WallpaperManager.getInstance(this);
			     wallpaperDrawable= wallpaperManager.getDrawable();
				setContentView(R.layout.message_lockscreen);
				initview();
				initdata();
			}
			else {
				finish();
			}
		}else {
			finish();
		}
	
	}
	
	
	public void initview() {
		LinearLayout lockscreen_backgroud = (LinearLayout) findViewById(R.id.message_lockscreen1);
		SildingFinishLayout message_lockscreen_slidpager = (SildingFinishLayout) findViewById(R.id.message_lockscreen_slidepager);
		 message_lockscreen_slidwindows = (SildingFinishLayout) findViewById(R.id.message_lockscreen_slidewindows);
		 message_lockscreen_title = (TextView) findViewById(R.id.message_lockscreen_title);
		 message_lockscreen_content = (TextView) findViewById(R.id.message_lockscreen_content);
		 message_loclscreen_close = (ImageView) findViewById(R.id.message_loclscreen_close);
		 message_lockscreen_body = (LinearLayout) findViewById(R.id.message_lockscreen_body);
		message_lockscreen_head = (RelativeLayout) findViewById(R.id.message_lockscreen_head);
	
			lockscreen_backgroud.setBackground(wallpaperDrawable);
			message_lockscreen_slidpager.setBackground(wallpaperDrawable);

			// pmessagebean is non-null here, because onCreate only calls initview after reading a
			// message from the extras.
			message_lockscreen_title.setText(pmessagebean.getTitle());
			message_lockscreen_content.setText(pmessagebean.getContent());

		
		
		
	}
	
	
	public void initdata() {
		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Sizes are taken in portrait terms: on a landscape display the longer side becomes
		// screen_height.
		if (wm.getDefaultDisplay().getWidth() > wm.getDefaultDisplay().getHeight()) {
			
			this.screen_height = wm.getDefaultDisplay().getWidth();
			this.screen_width = wm.getDefaultDisplay().getHeight();
			
		} else {
			this.screen_height = wm.getDefaultDisplay().getHeight();
			this.screen_width = wm.getDefaultDisplay().getWidth();
		}
		ViewGroup.LayoutParams layoutParams = message_lockscreen_slidwindows.getLayoutParams();
		// E.g. a 1920x1080 landscape display gives screen_width 1080, so the card width is
		// (int)(1080/1.137) = 949, and the header below gets (int)(1920/15f) = 128 as its height.
		layoutParams.width = (int) (screen_width/1.137);

		message_lockscreen_slidwindows.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams layoutParams2 = message_lockscreen_head.getLayoutParams();
		// The header is kept exactly as wide as the card.
		layoutParams2.width = layoutParams.width;
		layoutParams2.height = (int) (screen_height/15f);
	
		message_lockscreen_head.setLayoutParams(layoutParams2);
		message_loclscreen_close.setOnClickListener(new DismissClickListener(this));
		message_lockscreen_body.setOnClickListener(new DetailClickListener(this));
		
		// The same two sliding layouts are looked up again. The outer page gets the dismiss swipe
		// callback and the message card the detail swipe callback, and each layout is passed to
		// its own setTouchView.
		SildingFinishLayout baseLayout = (SildingFinishLayout) findViewById(R.id.message_lockscreen_slidepager);
		baseLayout.setOnSildingFinishListener(new DismissSwipeCallback(this));
		baseLayout.setTouchView(baseLayout);

		SildingFinishLayout messageslayout = (SildingFinishLayout) findViewById(R.id.message_lockscreen_slidewindows);
		messageslayout.setOnSildingFinishListener(new DetailSwipeCallback(this));
		messageslayout.setTouchView(messageslayout);

	}
	boolean isPressed = false;
	
	/**
	 * Sends the message URL, its article id and "article_from" "2" to SkipActivity, with
	 * FLAG_ACTIVITY_NEW_TASK on the intent, then finishes this screen.
	 */
	public void goDetail() {
		Intent intent = new Intent();
		intent.setClass(this, SkipActivity.class);
		intent.putExtra("url", pmessagebean.getUrl());
		intent.putExtra("article_from", "2");
		intent.putExtra("article_id", pmessagebean.getArticleId());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	
	Runnable resetTask = new ResetPressedTask(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Replaces the default exit transition: no enter animation, and this screen slides out to
		// the right.
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}
	   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lockScreenActivity == this)
			lockScreenActivity = null;
	}

	/**
	 * Cancels the incoming message's notification and posts a notification for the message still
	 * on screen. Only then does it show the new one, so the outgoing message stays in the
	 * notification bar. Assigning pmessagebean before showNotification would post the new message
	 * instead. initview must have run first, because this writes to the title and content views.
	 */
	public void updateData(PushMessage message,int notifyId) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancel(notifyId);
		NotificationHelper.getInstance().showNotification(this, pmessagebean);
		pmessagebean = message;
		message_lockscreen_title.setText(pmessagebean.getTitle());
		message_lockscreen_content.setText(pmessagebean.getContent());
		
	}
	
	
}
