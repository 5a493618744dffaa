/*
 * Holds only the callback, which later receives this same task object back.
 */
package cn.dradario.news;

/**
 * A finished load whose callback MessageHandler runs (code 8) on the main thread.
 */
class PageLoadTask {
	final Callback callback;

	PageLoadTask(Callback callback) {
		this.callback = callback;
	}

	interface Callback {
		void onLoaded(PageLoadTask task);
	}
}
