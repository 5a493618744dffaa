/*
 * Starts Xinge push for the app. If there is no network it first posts a notification that reopens
 * the app, then always turns off SDK debug output, logs the token, registers, and starts the push
 * service.
 */
package cn.dradario.news.xinge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.dradario.news.Logger;
import cn.dradario.news.NetworkUtil;
import cn.dradario.news.R;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

public class PushRegistrar {
	/**
	 * Used as both notification id and request code, so a repeat offline notice replaces the
	 * earlier one instead of stacking.
	 */
	private final static int NOTIFICATION_ID = Integer.MAX_VALUE;

	public static void initPush(final Context ctx) {
		Logger.log("pid->", android.os.Process.myPid());
		boolean isNetAvailable = NetworkUtil.isNetworkAvailable(ctx);
		Logger.log("network available", isNetAvailable);
		if (!isNetAvailable) {// 网络没打开时
			NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			final String name = ctx.getResources().getString(R.string.app_name);
			int icon = R.drawable.icon_logo;
			Notification notification = new Notification(icon, name, System.currentTimeMillis());
			// The launch intent of this package, so tapping opens the app's normal entry activity.
			PendingIntent startApp = PendingIntent.getActivity(ctx, NOTIFICATION_ID, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()),
					PendingIntent.FLAG_UPDATE_CURRENT);
			// The app name serves as both title and text.
			notification.setLatestEventInfo(ctx, name, name, startApp);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			nm.notify(NOTIFICATION_ID, notification);
		}

		XGPushConfig.enableDebug(ctx, false);
		Logger.log("Token", XGPushConfig.getToken(ctx));
		// Registration goes ahead even when offline; its result is only logged by PushCallback.
		XGPushManager.registerPush(ctx, new PushCallback());
		Intent service = new Intent(ctx, XGPushService.class);
		// The service is started directly rather than left for registration to start.
		ctx.startService(service);
	}
}
