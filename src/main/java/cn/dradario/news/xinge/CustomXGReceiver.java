/*
 * Handles Xinge push callbacks, but only the text-message path does real work. onTextMessage
 * parses a JSON payload into a PushMessage, reports it, and then picks a display based on device
 * and app state. On the lock screen it shows a notification plus LockScreenActivity. If the app is
 * in front it shows a dialog or a notification, and if the app is in the background it starts the
 * FloatPrompt service or shows a notification. The dialog lives in static fields, so only one is
 * shown at a time, and the message of a replaced dialog moves into a notification.
 */
package cn.dradario.news.xinge;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.dradario.news.ApiClient;
import cn.dradario.news.ActivityChecker;
import cn.dradario.news.FloatPromptManager;
import cn.dradario.news.Logger;
import cn.dradario.news.PushMessage;
import cn.dradario.news.activity.BaseActivity;
import cn.dradario.news.activity.LockScreenActivity;
import cn.dradario.news.activity.SplashActivity;
import cn.dradario.news.service.FloatPrompt;
import cn.dradario.news.ui.MessageDialog;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

@SuppressLint("NewApi")
public class CustomXGReceiver extends XGPushBaseReceiver {
	/**
	 * Static, so every receiver instance shares the one visible dialog and a new message replaces
	 * it.
	 */
	public static MessageDialog dialog;
	public static MessageDialog.DialogBuilder dialogBuilder;
	private KeyguardManager keyguardManager;
	private ActivityManager activityManager;
	/**
	 * The last parsed message; DialogTask reads it when its delay ends.
	 */
	PushMessage pushMessage = null;
	public NotificationManager notificationManager;
	/**
	 * Kept from the latest onTextMessage so showDialog can post notifications.
	 */
	private Context context;
	

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tag) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {
		
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result) {
		Logger.log(result);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tag) {
		
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Logger.log(message);
		this.context = context;
		try {
			JSONObject json = new JSONObject(message.getContent());
			// Payloads without msgtype, or with any msgtype other than "1", are dropped silently.
			if(!json.has("msgtype") || !json.getString("msgtype").equals("1"))
				return ;
			
			// Each of these keys is required; if one is missing, getString throws, the catch below
			// logs it, and nothing is shown.
			String id = json.getString("id");
			String title = json.getString("title");
			String body = json.getString("body");
			String url = json.getString("url");
			String alertFlag = json.getString("alertFlag"); //1 时弹出对话框或悬浮窗口, 否则只发通知
			// The icon is optional, and without it the four-argument PushMessage is used.
			if(json.has("icon")) {
				String icon = json.getString("icon");
				pushMessage = new PushMessage(url, title, body, id, icon);
			} else {
				pushMessage = new PushMessage(url, title, body, id);
			}
			// Reported for every accepted message before any display path is chosen.
			ApiClient.getInstance().reportPushStatus(context, id, "0", "1");
			
			// Fetched once per receiver instance and reused after that.
			if(keyguardManager == null)
				keyguardManager  = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
			if(keyguardManager.inKeyguardRestrictedInputMode()) { //锁屏时
				// The millisecond clock cast to int keeps only its low 32 bits and may be
				// negative; the same id goes to LockScreenActivity so it refers to this
				// notification.
				int notifyid = (int) System.currentTimeMillis();
				NotificationHelper.getInstance().showNotification(context, pushMessage, notifyid);
				// If the lock-screen activity is already on top, it is updated in place instead of
				// a second one being started.
				if(ActivityChecker.isTopActivity(context.getPackageName(), LockScreenActivity.class.getCanonicalName(), context)) {
					if(LockScreenActivity.lockScreenActivity != null)
						LockScreenActivity.lockScreenActivity.updateData(pushMessage, notifyid);
				} else {
					Intent intent = new Intent(context, LockScreenActivity.class);
					// Needed because the activity is started from a receiver context rather than
					// from an activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("pushmessage", pushMessage);
					intent.putExtra("notifyid", notifyid);
					context.startActivity(intent);
				}
			} else { //解屏时
				if(isOpen(context.getPackageName(), context)) { //应用在前台时
					if(alertFlag.equals("1")) { //显示dialog
						if(ActivityChecker.isTopActivity(context.getPackageName(), SplashActivity.class.getCanonicalName(), context)) {
							// While the splash screen is on top the dialog waits 7000 ms;
							// DialogTask reads pushMessage when it runs, not now.
							new Handler().postDelayed(new DialogTask(this), 7000);
						} else {
							showDialog(pushMessage);
						}
					} else {
						NotificationHelper.getInstance().showNotification(context, pushMessage);
					}
				} else { //应用在后台时
					// The floating prompt needs both the user setting and alertFlag "1"; otherwise
					// a plain notification is posted.
					if(FloatPromptManager.getInstance(context).isPromptChecked() && alertFlag.equals("1")) {
						Intent intent = new Intent(context, FloatPrompt.class);
						intent.putExtra("pushmessage", pushMessage);
						context.startService(intent);
					} else {
						NotificationHelper.getInstance().showNotification(context, pushMessage);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("msg", "异常"+e.toString());
		}
		
	}
	
	
	/**
	 * An open dialog's message is first posted as a notification and then dismissed, so it is not
	 * lost; the new dialog is attached to BaseActivity.currentActivity.
	 */
	public void showDialog(PushMessage pushMessage) {
		if(dialog != null && dialog.isShowing()) {
			try {
				if(dialogBuilder != null && dialogBuilder.getPushMessage() != null)
					NotificationHelper.getInstance().showNotification(context, dialogBuilder.getPushMessage());
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		dialog = null;
		dialogBuilder = new MessageDialog.DialogBuilder(BaseActivity.currentActivity);
		dialogBuilder.setPushMessage(pushMessage);
		dialog = dialogBuilder.build();
		dialog.show();
	}


	/**
	 * 应用是否处于最前端
	 */
	public boolean isOpen(String packageName, Context context) {
		if(activityManager == null)
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the topmost task is requested, and an empty list counts as not in front.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos.isEmpty())
			return false;
		String currentPackage = runningTaskInfos.get(0).topActivity.getPackageName();
		// Compares the top activity's package with this app's own package from the context.
		if (currentPackage.equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
		
	}

}
