/*
 * Pairs a finished image request with its bitmap so one object carries both; callers read request
 * directly and the bitmap through getResult.
 */
package cn.dradario.news;

import android.graphics.Bitmap;

/**
 * A finished DataLoader request and the image it fetched (null when the fetch failed).
 */
class LoadRequestMessage {
	final DataLoader.LoadRequest request;
	private final Bitmap result;

	LoadRequestMessage(DataLoader.LoadRequest request, Bitmap result) {
		this.request = request;
		this.result = result;
	}

	Bitmap getResult() {
		return result;
	}
}
