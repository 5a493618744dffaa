/*
 * Hosts one tab's web page. loadNews stores the tab and app key, and view creation sets up the
 * WebView through WebViewSetting, passing it the constructor's handler, before loading the signed
 * URL.
 */
package cn.dradario.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.dradario.news.js.WebViewSetting;

/**
 * The annotation silences lint's check that fragments have a no-argument constructor, which the
 * platform uses to recreate them.
 */
@SuppressLint("ValidFragment")
public class WebPageFragment  extends Fragment {
	TabTitleInfo newsInfo;
	String appKey;
	WebView webView;
	private LinearLayout errorLayout;
	private boolean loaded;
	private View rootView = null;
	private Handler handler;
	
	public WebPageFragment(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        if (rootView == null) {
        	rootView = inflater.inflate(R.layout.fragment_webview, null);
        	initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
		return rootView;
	}
	
	void initViews() {
		webView = (WebView) rootView.findViewById(R.id.webview);
		errorLayout = (LinearLayout) rootView.findViewById(R.id.error_layout);
		Button refresh = (Button)rootView.findViewById(R.id.webview_refresh);
		refresh.setOnClickListener(new RefreshClickListener(this));
		refresh.setVisibility(View.VISIBLE);
		
		Button setting = (Button)rootView.findViewById(R.id.webview_change_setting);
		setting.setOnClickListener(new SettingClickListener(this));
		setting.setVisibility(View.VISIBLE);
		
		errorLayout.setVisibility(View.GONE);
		
		// loadNews must already have set newsInfo and appKey, since the first URL is built from
		// them here.
		WebViewSetting.setWebView(webView, errorLayout, getActivity(), handler, appKey);
		String url = UrlSigner.buildSignedUrl(newsInfo.url, appKey);
		webView.loadUrl(url);
		loaded = true;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void reloadPage() {
		webView.reload();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public ArticleBean getArticle() {
		// Returns the ArticleBean kept as the web view's tag, or null before the view exists.
		return webView == null ? null : (ArticleBean) webView.getTag();
	}
	
	public boolean goBack() {
		boolean canGoBack = false;
		// True only when the web view had history to step back through.
		if (webView.canGoBack()) {
			webView.goBack();
			canGoBack = true;
		}
		return canGoBack;
	}

	public void loadNews(TabTitleInfo newsInfo, String appKey) {
		// Skips only the identical tab object after a load; before the view exists only the fields
		// change, and initViews loads later.
		if (loaded && newsInfo == this.newsInfo) {
			return;
		}
		this.newsInfo = newsInfo;
		this.appKey = appKey;
		if (webView != null) {
			String url = UrlSigner.buildSignedUrl(this.newsInfo.url, this.appKey);
			webView.loadUrl(url);
		}
	}
	
	public TabTitleInfo getNewsInfo() {
		return newsInfo;
	}
	
}
