/*
 * Receives a download task's progress and state changes.
 */
package cn.dradario.news;

public interface DownloadListener {
	void onProgressChanged(DownloadTask task, int progress);

	void onStateChanged(DownloadTask task, int state);
}
