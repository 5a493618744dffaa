/*
 * Reloads the tab's page by building its signed URL again from the tab address and app key.
 */
package cn.dradario.news;

import android.view.View;
import android.view.View.OnClickListener;

class RefreshClickListener implements OnClickListener {

	final WebPageFragment fragment;

	RefreshClickListener(WebPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Logger.log("刷新网址" + fragment.newsInfo.url + fragment.appKey);
		fragment.webView.loadUrl(UrlSigner.buildSignedUrl(fragment.newsInfo.url, fragment.appKey));
	}
}
