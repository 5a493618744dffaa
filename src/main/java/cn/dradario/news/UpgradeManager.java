/*
 * Runs an UpgradeRequest and compares its result with the installed versionCode. A null dialog
 * means silent mode, which shows only an available upgrade; a dialog shows progress and reports
 * either outcome.
 */
package cn.dradario.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Asks the server for the latest version (upgradeInfo) and offers the download of a newer one.
 */
public class UpgradeManager {

	/**
	 * Silent check: says nothing unless a newer version exists.
	 */
	public static void check(Activity activity) {
		run(activity, null);
	}

	/**
	 * Check shown to the user: the dialog stays up while the request runs, and an up-to-date app
	 * is reported.
	 */
	public static void checkWithDialog(Activity activity, LoadingDialog dialog) {
		dialog.show();
		run(activity, dialog);
	}

	/**
	 * dialog doubles as the mode flag: null for check, non-null for checkWithDialog.
	 */
	private static void run(final Activity activity, final LoadingDialog dialog) {
		final UpgradeRequest request = new UpgradeRequest();
		request.setListener(new RequestCallback() {
			@Override
			public void onSuccess(BaseRequest<?> finishedRequest) {
				// Dismissed first, so the loading dialog is gone before the offer or toast
				// appears.
				if (dialog != null) {
					dialog.dismiss();
				}
				// Read from the captured outer request rather than from finishedRequest.
				UpgradeInfo info = request.getResult();
				// Strictly greater: server 12 against installed 11 is offered, while equal
				// versions count as up to date.
				if (info != null && info.version > getVersionCode(activity)) {
					offer(activity, info);
				} else if (dialog != null) {
					Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFail(int errorCode, String errorInfo) {
				// A failed request only closes the loading dialog; neither mode shows a message.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		request.execute();
	}

	private static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * A forced upgrade has no cancel button and cannot be dismissed.
	 */
	private static void offer(final Activity activity, final UpgradeInfo info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("发现新版本 " + info.versionName);
		builder.setMessage(info.desc);
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				DownloadStarter.startDownload(activity, info.url, activity.getString(R.string.app_name),
						activity.getPackageName(), 0, 0);
			}
		});
		// Any non-zero value forces the upgrade; 0 gives the optional dialog with a later button.
		if (info.forceUpgrade != 0) {
			builder.setCancelable(false);
		} else {
			builder.setNegativeButton("以后再说", null);
		}
		builder.show();
	}
}
