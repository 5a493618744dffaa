/*
 * The started and finished flags make the start and finish steps run once each, whatever order or
 * repeats the task's callbacks arrive in. Every callback body is posted to the main looper, so the
 * flags are only touched on that one thread. The record is keyed by the task's URL, the
 * notification by the package name, and the ad reports by the id and type given at construction.
 */
package cn.dradario.news;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.File;

/**
 * Follows one app download: shows its progress in a notification, keeps its DownloadRecord,
 * reports the ad states (download started, done, install) for its ad id and type, and opens the
 * installer when the file is complete. Listener calls arrive on download threads and are handled
 * on the main thread.
 */
public class AppDownloadListener implements DownloadListener {

	private final Context context;
	private final String name;
	private final String packageName;
	private final int id;
	private final int type;
	private final int notifyId;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean started;
	private boolean finished;

	/**
	 * The application context is kept so the listener holds no activity.
	 */
	public AppDownloadListener(Context context, String name, String packageName, int id, int type) {
		this.context = context.getApplicationContext();
		this.name = name;
		this.packageName = packageName;
		this.id = id;
		this.type = type;
		// Downloads of the same package share this id, so their notifications replace one another.
		this.notifyId = packageName.hashCode();
	}

	@Override
	public void onProgressChanged(final DownloadTask task, final int progress) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A progress callback can be the first sign of a download, because addListener
				// sends progress to a new listener while downloading, so it also triggers the
				// start step. After the finish, no progress notification replaces the install one.
				onStart(task);
				if (!finished) {
					showProgress(progress);
				}
			}
		});
	}

	@Override
	public void onStateChanged(final DownloadTask task, final int state) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				switch (state) {
				case DownloadTask.STATE_DOWNLOADING:
					onStart(task);
					break;
				case DownloadTask.STATE_FINISHED:
					// A finished state whose file is missing is ignored, so nothing is recorded,
					// reported or installed.
					if (task.getFile().exists()) {
						onFinish(task);
					}
					break;
				case DownloadTask.STATE_FAILED:
					// Before the start this is an earlier attempt's state, handed to a new
					// listener; the retry follows.
					if (!started) {
						break;
					}
					// A later download of the same URL reuses the transfer with a new listener.
					task.removeListener(AppDownloadListener.this);
					saveRecord(task, state);
					// The failure notice replaces the progress notification under the same id and
					// is dismissed by a tap.
					showNotification(new NotificationCompat.Builder(context).setContentText("下载失败")
							.setAutoCancel(true));
					break;
				}
			}
		});
	}

	/**
	 * Guarded by started, so the record, the start report and the first notification happen once
	 * even when both progress and state callbacks arrive.
	 */
	private void onStart(DownloadTask task) {
		if (started) {
			return;
		}
		started = true;
		saveRecord(task, DownloadTask.STATE_DOWNLOADING);
		report(AdStatus.state_start_download);
		showProgress(task.getProgress());
	}

	private void onFinish(DownloadTask task) {
		if (finished) {
			return;
		}
		// onStart runs first, so a task that was already finished when this listener joined still
		// gets its start record and report before the finished ones.
		onStart(task);
		finished = true;
		// Removing itself stops further callbacks from this task. The finished flag also blocks a
		// second run.
		task.removeListener(this);
		saveRecord(task, DownloadTask.STATE_FINISHED);
		report(AdStatus.state_download_complete);
		Intent install = installIntent(task.getFile());
		showNotification(new NotificationCompat.Builder(context).setContentText("下载完成，点击安装").setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notifyId, install, 0)));
		// The installer is opened at once, and the install state is reported right after starting
		// it, whether or not the user completes the install.
		context.startActivity(install);
		report(AdStatus.state_install);
	}

	private Intent installIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	private void showProgress(int progress) {
		showNotification(new NotificationCompat.Builder(context).setContentText("下载中 " + progress + "%")
				.setProgress(100, progress, false).setOngoing(true));
	}

	private void showNotification(NotificationCompat.Builder builder) {
		Notification notification = builder.setContentTitle(name).setSmallIcon(R.drawable.icon_logo).build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notifyId, notification);
	}

	private void report(int state) {
		AdStatus status = new AdStatus();
		status.id = id;
		status.state = state;
		status.type = type;
		AdStateStore.report(status);
	}

	/**
	 * One record per URL: the first call creates it, later calls update its state.
	 */
	private void saveRecord(DownloadTask task, int state) {
		try {
			Dao<DownloadRecord, Integer> dao = DatabaseHelper.getInstance(context).daoFor(DownloadRecord.class);
			UpdateBuilder<DownloadRecord, Integer> update = dao.updateBuilder();
			// SelectArg passes the state and the URL as bound arguments instead of text in the
			// SQL.
			update.updateColumnValue("state", new SelectArg(state));
			update.where().eq("url", new SelectArg(task.getUrl()));
			// update returns the number of rows changed. Zero means no row exists yet for this
			// URL, so a new one is created with the ad id as its id.
			if (update.update() == 0) {
				DownloadRecord record = new DownloadRecord();
				record.setId(id);
				record.setUrl(task.getUrl());
				record.setPath(task.getFile().getAbsolutePath());
				record.setName(name);
				record.setPackageName(packageName);
				record.setType(type);
				record.setState(state);
				dao.create(record);
			}
		} catch (Exception e) {
			// Database failures are logged and swallowed, so the download flow continues.
			Logger.log(e);
		}
	}
}
