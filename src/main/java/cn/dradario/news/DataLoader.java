/*
 * One loader exists per process. It is built by the first getInstance call and holds the
 * application context. A request carries its target across threads: into fills the fields on the
 * caller's thread, a pool worker fetches the image, and deliver reads the same fields on the main
 * thread. At most two fetches run at once; further ones wait in the pool's queue.
 */
package cn.dradario.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small image loader: fetches an image off the main thread and hands it to the main thread through
 * MessageHandler (code 3), where deliver puts it into its target.
 */
public class DataLoader {

	/**
	 * The message code the worker posts with. The handler must match on the same value.
	 */
	static final int REQUEST_LOADED = 3;

	private static DataLoader instance;

	private final Context context;
	private final Handler mainHandler = new MessageHandler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	private DataLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two concurrent first calls cannot build two loaders. The context passed
	 * to later calls is ignored.
	 */
	public static synchronized DataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new DataLoader(context);
		}
		return instance;
	}

	public LoadRequest load(String url) {
		return new LoadRequest(this, url);
	}

	/**
	 * Runs on the main thread. A failed fetch (null bitmap) leaves the notification as it was.
	 */
	static void deliver(LoadRequest request, Bitmap result) {
		if (result == null) {
			return;
		}
		// Setting the bitmap changes only the RemoteViews. The notification shows it only once
		// notify posts it again under the same id.
		request.views.setImageViewBitmap(request.viewId, result);
		NotificationManager manager = (NotificationManager) request.loader.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(request.notifyId, request.notification);
	}

	public static class LoadRequest {
		final DataLoader loader;
		final String url;
		/**
		 * These fields are written by into before the fetch is queued. Handing the task to the
		 * executor makes them visible to the worker.
		 */
		RemoteViews views;
		int viewId;
		int notifyId;
		Notification notification;

		LoadRequest(DataLoader loader, String url) {
			this.loader = loader;
			this.url = url;
		}

		/**
		 * Fetches the image, then sets it on the view of the notification and posts the
		 * notification again under notifyId.
		 */
		public void into(RemoteViews views, int viewId, int notifyId, Notification notification) {
			this.views = views;
			this.viewId = viewId;
			this.notifyId = notifyId;
			this.notification = notification;
			loader.executor.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					try {
						bitmap = ImageUtils.loadBitmap(url);
					} catch (Exception e) {
						Logger.log(url, e);
					}
					// A failed fetch still posts a message, with a null bitmap, so every request
					// reaches deliver once.
					loader.mainHandler.obtainMessage(REQUEST_LOADED,
							new LoadRequestMessage(LoadRequest.this, bitmap)).sendToTarget();
				}
			});
		}
	}
}
