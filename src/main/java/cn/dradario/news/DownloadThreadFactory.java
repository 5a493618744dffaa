/*
 * Names each download pool thread "thread-N", where N comes from the manager's shared counter,
 * which starts at 0.
 */
package cn.dradario.news;

import java.util.concurrent.ThreadFactory;

class DownloadThreadFactory implements ThreadFactory {
	final DownloadManager manager;

	DownloadThreadFactory(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "thread-" + manager.threadCounter.getAndIncrement());
	}
}
