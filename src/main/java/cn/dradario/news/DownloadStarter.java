package cn.dradario.news;

import android.content.Context;

import java.io.File;

public class DownloadStarter {
	/**
	 * @param address
	 *            下载地址
	 * @param name
	 *            应用名字
	 * @param packageName
	 *            包名
	 */
	public static void startDownload(final Context context, String address,
			String name, String packageName, int type, int id) {
		// A null destination skips the download, and the caller is not told.
		File dest = ImageUtils.getDownloadFile(address);
		if (dest != null) {
			// The listener receives this download's progress and state changes.
			AppDownloadListener listener = new AppDownloadListener(context, name, packageName,
					id, type);

			DownloadManager.getInstance().download(address, dest, listener);
		}
	}
}
