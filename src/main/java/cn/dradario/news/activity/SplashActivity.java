/*
 * Runs the launch screen. It reads cached tab data and requests fresh data; after the first layout
 * it either shows a cached, unexpired splash ad with a countdown or waits SPLASH_DURATION and then
 * opens MainActivity. On a launch with no cache, MainActivity waits for the request to succeed and
 * then for the rest of the splash time. With no network and no cache, a retry view is shown
 * instead. finish() sets bFinish, which startMainActivity checks, so only the first of the timers,
 * the skip button or an ad click leaves the screen.
 */
package cn.dradario.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.news.AdStateStore;
import cn.dradario.news.AdStatus;
import cn.dradario.news.BaseRequest;
import cn.dradario.news.DownloadStarter;
import cn.dradario.news.ImageCacheManager;
import cn.dradario.news.Logger;
import cn.dradario.news.NetworkDialogHelper;
import cn.dradario.news.NetworkUtil;
import cn.dradario.news.PreferenceHelper;
import cn.dradario.news.R;
import cn.dradario.news.RequestCallback;
import cn.dradario.news.ScreenUtil;
import cn.dradario.news.SplashAdInfo;
import cn.dradario.news.TabDataRequest;
import cn.dradario.news.TabTitleInfo;
import cn.dradario.news.TabsInfo;
import cn.dradario.news.UrlSigner;
import cn.dradario.news.anno.Vid;
import cn.dradario.news.anno.ViewInjector;
import cn.dradario.news.xinge.PushRegistrar;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener,
		RequestCallback {
	private static final long SPLASH_DURATION = 3000;// 欢迎界面等待时间
	public static final String PAGE_NAME_FOR_AD = "过渡页广告";

	/**
	 * Created during field initialisation on the UI thread, so the runnables posted to it run on
	 * that thread.
	 */
	private Handler handler = new Handler();

	@Vid(R.id.tv_time)
	TextView tvTime;

	@Vid(click = true, value = R.id.tv_init_fail)
	TextView tvInitFail;

	@Vid(click = true, value = R.id.tv_finish)
	View tvFinish;

	@Vid(R.id.iv_ad)
	ImageView ivAd;

	@Vid(R.id.content)
	FrameLayout content;

	@Vid(R.id.ll_loading)
	View llLoading;

	private boolean isClickAd;
	private boolean bShowAd;// 标志是否展示了广告
	private boolean bFinish;// activity是否已经finish，如果finish了，则回调中不跳转activity
	private boolean bFinishLayout;// 是否已经执行过一次layout函数，避免重复执行多次
	TabsInfo mTabs;
	private long mStartTimeMs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 隐藏标题 */
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		mStartTimeMs = System.currentTimeMillis();

		setContentView(View.inflate(this, R.layout.activity_splash, null));
		initWidget();

		// Automatic activity tracking is switched off; this screen reports its own page start and
		// end in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);

		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(this);
		readTabs();
		// Startup stops only when there is no network and also no cache; with cached tabs the app
		// still starts offline.
		if (!NetworkUtil.isNetworkAvailable(this) && mTabs == null) {
			onInitFail();
			NetworkDialogHelper.showNetworkError(this);
		} else {
			getData();

			Logger.log("============", 2, 100);

			useXG();
		}
	}

	// 信鸽启用推送服务
	private void useXG() {
		PushRegistrar.initPush(this);
	}

	private void feedbackState(final int state) {
		AdStatus entity = new AdStatus();
		// Assumes that mTabs and its splashAdInfo are set. It is reached only from showAd and from
		// a click on the ad image, whose listener showAd sets.
		entity.id = mTabs.splashAdInfo.id;
		entity.state = state;
		entity.type = AdStatus.TYPE_SPLASH;
		AdStateStore.report(entity);
	}

	private void onInitFail() {
		tvInitFail.setVisibility(View.VISIBLE);
	}

	private void showLoading() {
		llLoading.setVisibility(View.VISIBLE);
	}

	final void showAd(Bitmap bitmap) {
		tvFinish.setVisibility(View.VISIBLE);

		int adWidth = bitmap.getWidth();
		// Scales the ad to the screen width while keeping its aspect ratio. For example, a
		// 720x1080 bitmap on a screen 1080 pixels wide gives 1080 / 720 * 1080 = 1620.
		int imgHeight = (int) (bitmap.getHeight() * 1f / adWidth * ScreenUtil
				.getScreenWidth(this));
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) ivAd.getLayoutParams();
		// Capped at the content height, so with content 1500 high the 1620 from the example
		// becomes 1500.
		param.height = Math.min(imgHeight, content.getHeight());
		param.width = FrameLayout.LayoutParams.MATCH_PARENT;
		param.gravity = Gravity.TOP;

		Logger.log(param.width, param.height, imgHeight, content.getHeight());

		ivAd.requestLayout();

		ivAd.setImageBitmap(bitmap);
		ivAd.setVisibility(View.VISIBLE);
		// The ad image gets a click listener only when it has a click URL.
		if (!TextUtils.isEmpty(mTabs.splashAdInfo.urlClickAd)) {
			ivAd.setOnClickListener(this);
		}

		// 显示倒计时
		startCountTime();
		// 报告广告展示
		feedbackState(AdStatus.state_display);
	}

	/**
	 * 读取缓存数据
	 */
	private void readTabs() {
		String keyName = getkeyForTabs();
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

	private String getkeyForTabs() {
		return TabsInfo.getKeyName();
	}

	/**
	 * 开启倒计时
	 */
	private void startCountTime() {
		tvTime.setVisibility(View.VISIBLE);
		// displayDuration is in seconds, so a value of 5 shows "5S" and runs a 5000 ms timer that
		// ticks every 1000 ms.
		final int totalTimeSeconds = mTabs.splashAdInfo.displayDuration;
		setTime(totalTimeSeconds);
		new SplashCountDownTimer(this, totalTimeSeconds * 1000, 1000).start();
	}

	final void setTime(int seconds) {
		tvTime.setText(seconds + "S");
	}

	/**
	 * 获取tab数据，广告数据
	 */
	private void getData() {
		TabDataRequest request = new TabDataRequest();
		request.setListener(this);
		request.execute();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while the splash runs, because super is never called; it only closes
		// the screen once the retry view is visible.
		if (tvInitFail.getVisibility() == View.VISIBLE) {
			finish();
		}
	}

	final void startMainActivity() {
		// Whichever trigger comes first opens MainActivity, and any later call finds bFinish set
		// and does nothing.
		if (!bFinish) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra(TabsInfo.class.getName(), mTabs);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * 初始化所有控件
	 */
	private void initWidget() {
		ViewInjector.inject(this);

		tvTime.setVisibility(View.INVISIBLE);
		llLoading.setVisibility(View.INVISIBLE);

		tvInitFail.setVisibility(View.INVISIBLE);
		tvFinish.setVisibility(View.INVISIBLE);
		content.getViewTreeObserver().addOnGlobalLayoutListener(
				new SplashLayoutListener(this));

	}

	protected void onLayoutFinished() {
		// Layout callbacks can fire many times. This body runs at most once, never after an ad is
		// shown, and never while the retry view is visible.
		if (!bShowAd && !bFinishLayout
				&& tvInitFail.getVisibility() != View.VISIBLE) {

			bFinishLayout = true;

			Logger.log("content height", content.getHeight());

			// When there are no cached tabs nothing is scheduled here; onSuccess starts
			// MainActivity instead.
			if (mTabs != null) {
				if (mTabs.splashAdInfo != null
						&& System.currentTimeMillis() < mTabs.splashAdInfo.expiredTimeMs) {
					Bitmap adbitmap = ImageCacheManager
							.getCachedBitmap(mTabs.splashAdInfo.urlAdPic);
					if (adbitmap != null) {// 图片已经加载好
						Logger.log("ad bitmap:" + adbitmap);
						bShowAd = true;
						// 等待200ms显示广告
						handler.postDelayed(new ShowAdRunnable(this, adbitmap),
								200);
					} else {
						// The picture is not fetched here; when it is not cached, the normal wait
						// is used.
						handler.postDelayed(new StartMainRunnable(this),
								SPLASH_DURATION);
					}
				} else {
					handler.postDelayed(new StartMainRunnable(this),
							SPLASH_DURATION);
				}
			}

			if (!bShowAd) {// 如果没有广告要显示，则显示app的图标
				ivAd.setVisibility(View.VISIBLE);
				ivAd.setImageResource(R.drawable.icon_logo_splash);
			}
		}
	}

	@Override
	public void onSuccess(BaseRequest<?> request) {
		TabDataRequest dataRequest = (TabDataRequest) request;
		TabsInfo tabsInfo = dataRequest.getResult();
		// Each tab URL is signed with the app key and logged; the signed value is not stored.
		int count = tabsInfo.xinwenInfos.length;
		for (int i = 0; i < count; i++) {
			TabTitleInfo info = tabsInfo.xinwenInfos[i];
			String signedUrl = UrlSigner.buildSignedUrl(info.url,
					tabsInfo.appKey);
			Logger.log(signedUrl);
		}

		// Fresh data always replaces the cache, so it reaches the next launch even when this run
		// goes on with the cached copy.
		PreferenceHelper.putString(getkeyForTabs(), tabsInfo.toJson()
				.toString());

		if (tabsInfo.splashAdInfo != null
				&& !TextUtils.isEmpty(tabsInfo.splashAdInfo.urlAdPic)) {
			// The returned bitmap is discarded here; onLayoutFinished reads the same cache by the
			// same URL.
			ImageCacheManager.getCachedBitmap(tabsInfo.splashAdInfo.urlAdPic);

		}

		// The fresh data is used at once only when there was no cache; otherwise the layout step
		// has already scheduled MainActivity.
		if (mTabs == null) {
			mTabs = tabsInfo;

			// For example, if the request finishes 1200 ms after start, the delay is 3000 - 1200 =
			// 1800 ms. Past 3000 ms, MainActivity starts at once.
			if (System.currentTimeMillis() - mStartTimeMs > SPLASH_DURATION) {
				startMainActivity();
			} else {
				handler.postDelayed(new StartMainDelayRunnable(this),
						mStartTimeMs + SPLASH_DURATION
								- System.currentTimeMillis());
			}
		}
	}

	@Override
	public void finish() {
		// Set before super.finish() so that pending runnables and callbacks see the flag and skip
		// starting MainActivity.
		bFinish = true;
		super.finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.e("启动", "启动过渡页面统计");
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("过渡");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("关闭", "关闭过渡页面统计");
		MobclickAgent.onPageEnd("过渡");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onFail(int what, String result) {
		// Nothing happens once the screen has finished. The retry view appears only when there are
		// no cached tabs, and the loading view and the ad image are hidden in either case.
		if (!bFinish) {
			if (mTabs == null) {
				onInitFail();
			}
			llLoading.setVisibility(View.INVISIBLE);
			ivAd.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Logger.log(v);
		if (v == ivAd) {
			SplashAdInfo adInfo = mTabs.splashAdInfo;
			String url = adInfo.urlClickAd;
			Logger.log("广告链接：" + url);
			if (!TextUtils.isEmpty(url)) {
				// A web ad opens in SkipActivity, is reported as clicked, and closes this screen,
				// so a later startMainActivity does nothing. An APK ad starts a download and the
				// splash keeps running.
				if (adInfo.typeClick == SplashAdInfo.TYPE_WEB) {
					isClickAd = true;
					Intent intent = new Intent(this, SkipActivity.class);
					intent.putExtra("pageName", PAGE_NAME_FOR_AD);
					intent.putExtra("url", url);
					startActivity(intent);
					feedbackState(AdStatus.state_click);
					finish();
				} else if (adInfo.typeClick == SplashAdInfo.TYPE_APK) {
					DownloadStarter.startDownload(this, adInfo.urlClickAd,
							adInfo.name, adInfo.packageName,
							4, adInfo.id);
				}
			}
		} else if (v == tvInitFail) {
			// Retry checks the network again; when it is available, the retry view is hidden and
			// the tab data is requested again.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				NetworkDialogHelper.showNetworkError(this);
			} else {
				tvInitFail.setVisibility(View.INVISIBLE);
				getData();
			}
		} else if (v == tvFinish) {
			// The skip button goes straight to MainActivity unless the screen has already
			// finished.
			startMainActivity();
		}
	}
}
