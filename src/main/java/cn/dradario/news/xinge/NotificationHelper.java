/*
 * Builds and posts custom-layout notifications for push messages and remembers each one's id by
 * article id so it can be cancelled later. Tapping a notification opens SkipActivity with the
 * article url and id.
 */
package cn.dradario.news.xinge;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import cn.dradario.news.DataLoader;
import cn.dradario.news.PushMessage;
import cn.dradario.news.R;
import cn.dradario.news.activity.SkipActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi") public class NotificationHelper {
	/**
	 * Created lazily on the first getInstance call and shared after that.
	 */
	public static NotificationHelper instance;
	/**
	 * Maps article id to the latest notification id; a repeated article id overwrites the earlier
	 * entry, so only the newest can be cancelled.
	 */
	private final Map<String, Integer> notifyIds = new HashMap<String, Integer>();
	
	public static NotificationHelper getInstance() {
		if(instance == null)
			instance = new NotificationHelper();
		return instance;
	}

	public void showNotification(Context context, PushMessage pushMessage) {
		// Uses the current time as the id, so each call posts a separate notification instead of
		// replacing one.
		showNotification(context, pushMessage, (int) System.currentTimeMillis());
	}
	
	public void showNotification(Context context, PushMessage pushMessage, int notifyid) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.message_notification_custom);
		// The notification id is also the PendingIntent request code, which keeps each
		// notification's intent distinct even when only its extras differ.
		Notification notification = new NotificationCompat.Builder(context).setContent(views)
				.setContentIntent(buildContentIntent(context, 0, pushMessage.getUrl(), pushMessage.getArticleId(), notifyid))
				.setSmallIcon(R.drawable.icon_logo).build();
		// Plain assignment, so any other flags are replaced and only auto-cancel remains.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		
		// The text "null" is also skipped, because JSON getString returns that text for a JSON
		// null.
		if(pushMessage.getIcon() != null && !pushMessage.getIcon().equals("null")) { //有图片时
			// The loader is given the same id and notification along with the view target.
			DataLoader.getInstance(context)
					.load(pushMessage.getIcon())
					.into(views, R.id.notification_icon, notifyid, notification);
		}
		
		views.setTextViewText(R.id.notification_title, pushMessage.getTitle());
		views.setTextViewText(R.id.notification_content, pushMessage.getContent());
		// Local time of posting, shown as hours and minutes such as 09:05.
		String time = new SimpleDateFormat("HH:mm").format(new Date());
		views.setTextViewText(R.id.notification_time, time);
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notifyid, notification);
		notifyIds.put(pushMessage.getArticleId(), notifyid);
	}

	/**
	 * Cancels the notification last shown for this message (matched by its article id).
	 */
	public void cancelNotification(Context context, PushMessage pushMessage) {
		// The entry is removed, so a second cancel for the same article does nothing.
		Integer notifyid = notifyIds.remove(pushMessage.getArticleId());
		if (notifyid != null) {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notifyid);
		}
	}
	
	public PendingIntent buildContentIntent(Context context, int flags, String url, String id, int requestCode) {
		Intent intent = new Intent(context, SkipActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("article_from", "1");
		intent.putExtra("article_id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code and flags are the caller's; showNotification passes 0 for flags.
		return PendingIntent.getActivity(context, requestCode, intent, flags);
	}
}
