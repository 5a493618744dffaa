/*
 * Sets up a WebView for article pages in one static call. It turns on JavaScript, installs a
 * client that swaps the page for the error layout when a load fails, and registers a bridge object
 * under the name the page script uses. The client keeps a failure flag for each load, so a load
 * that finishes after an error does not undo the error layout. The bridge turns each script call
 * into a message code for the caller's handler, and only its one direct view change is posted to
 * the main looper.
 */
package cn.dradario.news.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.dradario.news.ArticleBean;
import cn.dradario.news.FloatPromptManager;

/**
 * Sets up a page WebView: JavaScript, the error layout shown in place of a page that failed to
 * load, and the bridge "newsBridge" through which the page reports its article and asks for the
 * bars around it to change. The bridge's calls arrive off the main thread, so everything they do
 * is posted: the handler gets what 0/1 (hide/show the bars, stop/allow swiping), 2/3 (hide/show
 * the comment bar), 4/5 (favourite icon: not collected/collected) and 6 (comment count, Integer
 * obj).
 */
public class WebViewSetting {
	public static final String BRIDGE_NAME = "newsBridge";

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface" })
	public static void setWebView(WebView webView, LinearLayout errorLayout, Activity activity, Handler handler,
			String appKey) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new PageClient(errorLayout));
		// The page reaches the bridge as window.newsBridge, so renaming BRIDGE_NAME breaks every
		// page script that calls it.
		webView.addJavascriptInterface(new Bridge(webView, activity, handler), BRIDGE_NAME);
	}

	static class PageClient extends WebViewClient {
		private final LinearLayout errorLayout;
		/**
		 * Set by onReceivedError and reset by each onPageStarted. onPageFinished still fires after
		 * an error, and without this flag it would hide the error layout again.
		 */
		private boolean failed;

		PageClient(LinearLayout errorLayout) {
			this.errorLayout = errorLayout;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			failed = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			failed = true;
			// The WebView is hidden instead of showing the failed page, and stays hidden until a
			// later load finishes without error.
			view.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!failed) {
				errorLayout.setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The methods the page's script calls on window.newsBridge.
	 */
	public static class Bridge {
		private final WebView webView;
		private final Activity activity;
		private final Handler handler;
		/**
		 * JavascriptInterface methods run on a WebView background thread, and views may only be
		 * touched on the main thread, so view changes are posted through this handler.
		 */
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		Bridge(WebView webView, Activity activity, Handler handler) {
			this.webView = webView;
			this.activity = activity;
			this.handler = handler;
		}

		/**
		 * The page shows this article: it becomes the WebView's tag, and the favourite icon shows
		 * whether it is in the local collection.
		 */
		@JavascriptInterface
		public void setArticle(String articleId, String title, String category, String type, String accessId) {
			// This runs on the bridge thread. Only the setTag below is posted; the collection
			// lookup and the handler message run here.
			final ArticleBean bean = new ArticleBean(articleId, title, category, type, accessId);
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					webView.setTag(bean);
				}
			});
			boolean collected = FloatPromptManager.getInstance(activity).isCollected(articleId);
			// For example, an article already in the collection sends 5 and the handler shows the
			// collected icon; any other article sends 4.
			handler.sendEmptyMessage(collected ? 5 : 4);
		}

		@JavascriptInterface
		public void hideBars() {
			handler.sendEmptyMessage(0);
		}

		@JavascriptInterface
		public void showBars() {
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void hideCommentBar() {
			handler.sendEmptyMessage(2);
		}

		@JavascriptInterface
		public void showCommentBar() {
			handler.sendEmptyMessage(3);
		}

		@JavascriptInterface
		public void setCommentCount(int count) {
			// The count travels boxed in obj under what 6, so the handler must read obj as an
			// Integer.
			handler.sendMessage(handler.obtainMessage(6, Integer.valueOf(count)));
		}
	}
}
