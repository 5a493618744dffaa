/*
 * Tests the comment, favourite and share footer on news pages in MainActivity's 新闻 tab,
 * SkipActivity and CommentActivity. The static helpers build state in steps: signIn logs a phone
 * user in, openMain or mainController opens MainActivity, and newsPage or skipPage hand article
 * 1001 to the page through its newsBridge interface and wait for the page's tag. Clicks then drive
 * the footer. Results are read from toasts, view visibility, StubServer's recorded comments and
 * collections, and the counts of NTApplication's user. MyListsJobsTest reuses signIn, openMain and
 * PAGE_URL.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dradario.news.activity.CommentActivity;
import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.SkipActivity;
import cn.dradario.news.js.WebViewSetting;
import cn.dradario.news.wxapi.WXEntryActivity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The footer of a news page: write a comment, favourite, share. */
@RunWith(RobolectricTestRunner.class)
public class FooterJobsTest {
	/**
	 * The article url handed to the bridge and expected back in StubServer's records: field m of a
	 * comment and field e of a collection.
	 */
	static final String PAGE_URL = "http://news.portal.example:90/page?id=1001";

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
	}

	/** Registers and signs in a phone user through the app's own login path. */
	static void signIn(String phone) {
		// LoginActivity is built and set up to serve as the context passed to UserAccount.login.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The nickname is 读者 plus the characters after index 7: 13800000001 gives 读者0001. A phone
		// shorter than 7 characters makes substring throw.
		UserAccount.login(login, new UserAccount("", "读者" + phone.substring(7), phone, 0, 1, "secret1"), 2);
		// Login completes asynchronously, so the test waits up to 10000 ms for
		// NTApplication.isLogin and fails if it never turns true.
		assertTrue(AppTestSupport.idleUntil(NTApplication::isLogin, 10000));
	}

	/** The splash screen's way to MainActivity, which shows the news tab. */
	static MainActivity openMain() {
		return mainController().get();
	}

	static ActivityController<MainActivity> mainController() {
		// Built from the intent splashToMain returns, then set up through create, start and
		// resume. The controller is kept where a later newIntent has to reach the same activity.
		return Robolectric.buildActivity(MainActivity.class, AppTestSupport.splashToMain()).setup();
	}

	/** The first news page's footer, after its script handed over article 1001 and its count. */
	static View newsPage(MainActivity main, int commentCount) {
		NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentByTag("新闻");
		// The WebView comes from the page at position 0 of the 新闻 fragment's pager adapter; that
		// page's footer is the one returned.
		WebView page = ((WebPageFragment) news.pageController.getPagerAdapter().getItem(0)).webView;
		WebViewSetting.Bridge bridge = (WebViewSetting.Bridge) shadowOf(page).getJavascriptInterface("newsBridge");
		// Calls the bridge as the page's script would. setArticle passes id, title, url, type and
		// the last value, then setCommentCount sets the count the footer badge starts from.
		bridge.setArticle("1001", "头条新闻", PAGE_URL, "news", "acc1001");
		bridge.setCommentCount(commentCount);
		// The page's tag becomes non-null once the article has reached it. The wait lasts at most
		// 2000 ms and its result is not checked.
		AppTestSupport.idleUntil(() -> page.getTag() != null, 2000);
		return news.getView();
	}

	/**
	 * Clicks without idling; callers wait themselves where the click starts asynchronous work.
	 */
	static void click(View root, int id) {
		root.findViewById(id).performClick();
	}

	@Test
	public void writeCommentFromFooter() {
		// Each test signs in a different phone number.
		signIn("13800000001");
		View page = newsPage(openMain(), 2);
		click(page, R.id.com_footer_comment_focus);
		// Focusing the footer opens the second control row that holds the edit box.
		assertEquals(View.VISIBLE, page.findViewById(R.id.com_footer_comment_control2).getVisibility());
		((EditText) page.findViewById(R.id.com_footer_comment_control2_edit)).setText("写得好");
		click(page, R.id.com_footer_comment_control2_submit);
		// The submission completes asynchronously; success is seen only through the toast.
		assertTrue(AppTestSupport.idleUntil(() -> "提交评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The page opened with a count of 2, so the badge shows 2 + 1 = 3, and the edit row closes
		// again.
		assertEquals("3", ((TextView) page.findViewById(R.id.com_footer_comment_number)).getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.com_footer_comment_control2).getVisibility());
		// The first recorded comment carries the text in b, the article id in d and the page url
		// in m.
		Map<String, Object> sent = StubServer.comments().get(0);
		assertEquals("写得好", sent.get("b"));
		assertEquals("1001", sent.get("d"));
		assertEquals(PAGE_URL, sent.get("m"));
		// One submitted comment makes the signed-in user's getReadCount return 1.
		assertEquals(1, NTApplication.getUserInfo().getReadCount());
	}

	@Test
	public void favouriteTogglesOnAndOff() {
		signIn("13800000002");
		View page = newsPage(openMain(), 0);
		ImageView icon = (ImageView) page.findViewById(R.id.com_footer_comment_myfavorite);
		// FloatPromptManager keeps the collected article ids that isCollected answers from.
		FloatPromptManager collected = FloatPromptManager.getInstance(RuntimeEnvironment.getApplication());

		click(page, R.id.com_footer_comment_myfavorite);
		assertTrue(AppTestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// acollect is the drawable for a collected article; collect is the drawable for one that
		// is not collected.
		assertEquals(R.drawable.acollect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(collected.isCollected("1001"));
		assertEquals(1, NTApplication.getUserInfo().getCollectCount());
		List<Map<String, Object>> rows = StubServer.collections();
		assertEquals(PAGE_URL, rows.get(0).get("e"));

		// A page opened later shows the article as collected, and a tap there takes it back.
		page = newsPage(openMain(), 0);
		// The icon is looked up again because the old reference belongs to the first
		// MainActivity's page.
		icon = (ImageView) page.findViewById(R.id.com_footer_comment_myfavorite);
		assertEquals(R.drawable.acollect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(page, R.id.com_footer_comment_myfavorite);
		assertTrue(AppTestSupport.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(R.drawable.collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertFalse(collected.isCollected("1001"));
		assertEquals(0, NTApplication.getUserInfo().getCollectCount());
		// Taking the favourite back clears the StubServer record, the local id and the user's
		// count together.
		assertTrue(StubServer.collections().isEmpty());
	}

	/** Signed out, writing a comment and favouriting both send the reader to LoginActivity. */
	@Test
	public void signedOutFooterOpensLogin() {
		MainActivity main = openMain();
		View page = newsPage(main, 0);
		// getNextStartedActivity pops each intent, so every pass of the loop sees only the intent
		// from its own click, each with 请先登录.
		for (int id : new int[] {R.id.com_footer_comment_focus, R.id.com_footer_comment_myfavorite}) {
			click(page, id);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertNotNull(started);
			assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		}
		// The edit row stays closed and nothing was collected, so neither signed-out click reached
		// its action.
		assertEquals(View.GONE, page.findViewById(R.id.com_footer_comment_control2).getVisibility());
		assertTrue(StubServer.collections().isEmpty());
	}

	/** SkipActivity on article 1001, whose page handed over its article but no count. */
	static SkipActivity skipPage() {
		AppTestSupport.splashToMain();
		// SkipActivity takes the page url from the url extra.
		SkipActivity skip = Robolectric.buildActivity(SkipActivity.class, new Intent().putExtra("url", PAGE_URL)).setup().get();
		WebView page = skip.findViewById(R.id.find_skip_webview);
		((WebViewSetting.Bridge) shadowOf(page).getJavascriptInterface("newsBridge"))
				.setArticle("1001", "头条新闻", PAGE_URL, "news", "acc1001");
		// Only setArticle is called here, never setCommentCount; firstCommentWithoutCountShowsOne
		// depends on that.
		AppTestSupport.idleUntil(() -> page.getTag() != null, 2000);
		return skip;
	}

	/**
	 * Clicks a view in the activity's window and returns the next intent that activity started, or
	 * null.
	 */
	static Intent opened(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The footers of SkipActivity and CommentActivity start screens from their activity: 评论, and sign-in when signed out. */
	@Test
	public void activityFootersOpenCommentsAndLogin() {
		SkipActivity skip = skipPage();
		// The 评论 view starts CommentActivity. Its intent is then used to build that activity, so
		// the extras SkipActivity put in it reach CommentActivity.
		Intent comments = opened(skip, R.id.com_footer_comment_displaycomment);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		CommentActivity list = Robolectric.buildActivity(CommentActivity.class, comments).setup().get();
		for (Activity activity : new Activity[] {skip, list}) {
			// No sign-in happens in this test, so both footers send the reader to LoginActivity.
			for (int id : new int[] {R.id.com_footer_comment_focus, R.id.com_footer_comment_myfavorite})
				assertEquals(LoginActivity.class.getName(), opened(activity, id).getComponent().getClassName());
		}
	}

	/** A page that never reported its count shows no badge; the first comment shows 1. */
	@Test
	public void firstCommentWithoutCountShowsOne() {
		signIn("13800000003");
		SkipActivity skip = skipPage();
		TextView badge = skip.findViewById(R.id.com_footer_comment_number);
		// Without a handed-over count the badge starts GONE, and the first comment counts from
		// zero: 0 + 1 = 1.
		assertEquals(View.GONE, badge.getVisibility());
		click(skip.getWindow().getDecorView(), R.id.com_footer_comment_focus);
		((EditText) skip.findViewById(R.id.com_footer_comment_control2_edit)).setText("沙发");
		click(skip.getWindow().getDecorView(), R.id.com_footer_comment_control2_submit);
		assertTrue(AppTestSupport.idleUntil(() -> "提交评论成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	/** The share info is fetched and the sheet opens; returns its grid. */
	static GridView openShareSheet(View page) {
		click(page, R.id.com_footer_comment_share);
		final PopupWindow[] sheet = new PopupWindow[1];
		// The sheet opens only after the share info arrives, so the latest popup window is polled
		// until it is showing, for up to 10000 ms. The array carries it out of the lambda.
		assertTrue(AppTestSupport.idleUntil(() -> {
			sheet[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return sheet[0] != null && sheet[0].isShowing();
		}, 10000));
		return (GridView) sheet[0].getContentView().findViewById(R.id.share_gridview);
	}

	/**
	 * Clicks a grid position, using the position as the id, and waits up to 10000 ms for
	 * MainActivity to start an activity. Positions follow the names order: 0 and 1 are QQ, 2 and 3
	 * are 微信, 4 is 微博.
	 */
	static Intent share(MainActivity main, GridView grid, int position) {
		grid.performItemClick(null, position, position);
		final Intent[] sent = new Intent[1];
		assertTrue(AppTestSupport.idleUntil(() -> (sent[0] = shadowOf(main).getNextStartedActivity()) != null, 10000));
		return sent[0];
	}

	@Test
	public void shareSheetHandsEachTargetItsMessage() {
		ActivityController<MainActivity> controller = mainController();
		MainActivity main = controller.get();
		View page = newsPage(main, 0);
		shadowOf(main.getPackageManager()).installPackage(packageInfo("com.tencent.mm"));

		GridView grid = openShareSheet(page);
		// Five targets in a fixed order, matched by each item's name key.
		assertEquals(5, grid.getAdapter().getCount());
		String[] names = {"QQ", "QQ空间", "微信", "朋友圈", "微博"};
		for (int i = 0; i < 5; i++) {
			assertEquals(names[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("name"));
		}
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Cancel closes the sheet; each share below opens a fresh sheet.
		sheet.getContentView().findViewById(R.id.share_cancel).performClick();
		assertFalse(sheet.isShowing());

		// The expected title comes from StubServer's shareInfo entry keyed by type/id, which is
		// news/1001 for this article.
		Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) StubServer.data().get("shareInfo")).get("news/1001");
		String[] replies = {"complete", "cancel"};
		String[] qqToasts = {"分享成功", "分享取消"};
		for (int i = 0; i < 2; i++) {
			Intent qq = share(main, openShareSheet(page), i);
			assertEquals(info.get("articleTitle"), qq.getStringExtra("title"));
			// The result extra maps to a toast: complete gives 分享成功, cancel gives 分享取消.
			shadowOf(main).receiveResult(qq, Activity.RESULT_OK, new Intent().putExtra("result", replies[i]));
			assertEquals(qqToasts[i], ShadowToast.getTextOfLatestToast());
		}

		int[] errCodes = {0, SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL};
		String[] wxToasts = {"分享成功", "操作取消"};
		for (int scene = 0; scene < 2; scene++) {
			Intent wx = share(main, openShareSheet(page), 2 + scene);
			// Positions 2 and 3 carry scenes 0 and 1 in the KEY_SCENE extra; -1 would mean the
			// extra is missing.
			assertEquals(scene, wx.getIntExtra(SendMessageToWX.KEY_SCENE, -1));
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = errCodes[scene];
			Bundle b = new Bundle();
			resp.toBundle(b);
			// The reply Resp is written into a Bundle and delivered by building WXEntryActivity
			// with it: errCode 0 gives 分享成功 and ERR_USER_CANCEL gives 操作取消.
			Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(b)).setup();
			assertEquals(wxToasts[scene], ShadowToast.getTextOfLatestToast());
		}

		Intent weibo = share(main, openShareSheet(page), 4);
		assertEquals("com.sina.weibo", weibo.getPackage());
		// The 微博 reply arrives as a new intent to the same MainActivity, which is why the
		// controller was kept; error code 0 gives 分享成功.
		controller.newIntent(new Intent(main, MainActivity.class).putExtra(BaseResponse.KEY_ERR_CODE, 0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A PackageInfo with only the package name set.
	 */
	static PackageInfo packageInfo(String name) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		return info;
	}
}
