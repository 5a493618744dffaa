/*
 * Shows an alert saying the network is unavailable. Its positive button opens the system wireless
 * settings through NetworkUtil, and its negative button just closes it.
 */
package cn.dradario.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class NetworkDialogHelper {

	public static void showNetworkError(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setTitle("网络不可用")
				.setMessage("当前网络不可用，请检查网络设置")
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NetworkUtil.openNetworkSettings(activity);
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
