/*
 * Shows a web page in a WebView. Its address comes from the "url" intent extra or, when that extra
 * is empty, from the custom JSON of a push notification click. Cached tab data read from
 * preferences supplies the app key that both the WebView setup and the comment footer receive.
 * Back can launch MainActivity with the cached tabs before closing, and page views are tracked
 * under the page name taken from the intent.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.dradario.news.ApiClient;
import cn.dradario.news.Logger;
import cn.dradario.news.PreferenceHelper;
import cn.dradario.news.R;
import cn.dradario.news.TabsInfo;
import cn.dradario.news.js.JavaScriptObject;
import cn.dradario.news.js.WebViewSetting;

import com.tencent.android.tpush.XGPushClickedResult;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/** 跳转的网页 */
public class SkipActivity extends BaseActivity{
	private WebView mWebView;
	private LinearLayout errorLayout;
	private String pageName="";
	TabsInfo mTabs;
	CommentFooter commenthelp;
	private Handler handler = new CommentHelpHandler(SkipActivity.this,
			Looper.getMainLooper());
	private static final int SHOW_COMMENTNUMBER = 6;
	/**
	 * A stored entry that fails to parse, or throws, is deleted so that later reads skip it; mTabs
	 * then stays null.
	 */
	private void readTabs() {
		String keyName = TabsInfo.getKeyName();
		String json = PreferenceHelper.getString(keyName);
		if (!TextUtils.isEmpty(json)) {
			try {
				TabsInfo info = new TabsInfo();
				if (info.parseJson(new JSONObject(json))) {
					mTabs = info;
				} else {
					PreferenceHelper.remove(keyName);
				}
			} catch (Exception e) {
				PreferenceHelper.remove(keyName);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_skip);
		 readTabs();	
		initView();

	}

	private void initView() {
		Intent intent = getIntent();
		Logger.log(intent);
		String url = intent.getStringExtra("url");
		String article_from = intent.getStringExtra("article_from");
		String article_id = intent.getStringExtra("article_id");
		// Both extras must be present and must not be the literal text "null" before the open is
		// reported with "1".
		if (article_from != null && article_id != null) {
			if (!article_from.equals("null") && !article_id.equals("null")) {
				ApiClient.getInstance().reportPushStatus(this, article_id, "1",
						article_from);
			}
		}
		pageName = intent.getStringExtra("pageName");
		Bundle bundle = intent.getExtras();
		Logger.log(bundle);
		// Fallback for a launch from a push notification. Any failure, including a missing
		// payload, is only logged, and url keeps its earlier value, which may be null or empty.
		if (TextUtils.isEmpty(url) && bundle != null) {
			try {
				XGPushClickedResult click = (XGPushClickedResult) bundle
						.getSerializable("tag.tpush.NOTIFIC");
				String custom = click.getCustomContent();
				Logger.log("json->" + custom);
				JSONObject jsonObj = new JSONObject(custom);
				url = jsonObj.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Logger.log("url:" + url);
		mWebView = (WebView) findViewById(R.id.find_skip_webview);
		errorLayout = (LinearLayout) findViewById(R.id.find_skip_xml_error);
		errorLayout.setVisibility(View.GONE);
		// Page scripts reach this object under the name AndroidObject.
		mWebView.addJavascriptInterface(new JavaScriptObject(this),
				"AndroidObject");
		// Without cached tab data the page opens with an empty app key, as TabsInfo gives for none.
		String appKey = mTabs == null ? "" : mTabs.appKey;
		WebViewSetting.setWebView(mWebView, errorLayout,this, handler,appKey);

		mWebView.loadUrl(url);
		commenthelp = new CommentFooter();
		commenthelp.initWebView(this, appKey, mWebView);
		commenthelp.getWebviewCommentLayout().setVisibility(View.VISIBLE);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		// When MainActivity.instance is null, a MainActivity is started with the cached tabs
		// before this page closes. With no cache, or on any exception, back only closes this page.
		if ( MainActivity.instance == null) {
			String keyName = TabsInfo.getKeyName();
			String json = PreferenceHelper.getString(keyName);
			if (!TextUtils.isEmpty(json)) {
				try {
					TabsInfo info = new TabsInfo();
					// Unlike readTabs, a false parse result is ignored here and the TabsInfo is
					// passed on anyway.
					info.parseJson(new JSONObject(json));
					Intent intent=new Intent(this,MainActivity.class);
					intent.putExtra(TabsInfo.class.getName(),info);
					startActivity(intent);
				} catch (Exception e) {
				}
			}
			
		}
		super.onBackPressed();
	}
	@Override
	public void onResume() {
		super.onResume();
		// When the pageName extra is missing, pageName is null and the tracked name ends in
		// "null".
		MobclickAgent.onPageStart("发现-"+pageName);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Activity页面结束时
		// 与onPageStart对应，二者缺一不可
		MobclickAgent.onPageEnd("发现-"+pageName);
	}
}
