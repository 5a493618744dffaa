/*
 * Exercises CommentActivity against StubServer. The article's local comments come newest first in
 * pages of twenty, followed by the external comments, and a comment written in the footer is added
 * at the top. Comments are seeded through ApiClient as a signed-in user. The activity is reached
 * either from a news page footer or from a hand-built intent, and paging is triggered by calling
 * the list's scroll listener directly.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dradario.news.activity.CommentActivity;
import cn.dradario.news.activity.MainActivity;

import com.lee.pullrefresh.ui.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** CommentActivity: the article's comments in pages, then the external ones, and a new comment. */
@RunWith(RobolectricTestRunner.class)
public class CommentListJobsTest {
	@Before
	public void setUp() {
		AppTestSupport.resetApp();
	}

	/** The signed-in user writes n comments on article 1001 through the app's ApiClient. */
	static void seedComments(int n) {
		for (int i = 1; i <= n; i++) {
			// Every comment is written on the same article 1001, so all of them show in its list;
			// the i-th one gets the text 评论i.
			ArticleBean bean = new ArticleBean("1001", "头条新闻", FooterJobsTest.PAGE_URL, "news", "acc1001");
			bean.setContent("评论" + i);
			ApiClient.getInstance().addComment(bean);
		}
	}

	static boolean headerSays(CommentActivity list, int total) {
		return ("总共" + total + "条评论").equals(
				((TextView) list.findViewById(R.id.activity_mycomment_totalcomment)).getText().toString());
	}

	static ListView listOf(CommentActivity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.activity_mycomment_listview)).getRefreshableView();
	}

	static String text(ListView view, int i) {
		// Each row is an AppInfo whose key holds the comment text.
		return ((AppInfo) view.getAdapter().getItem(i)).getKey();
	}

	/** A scroll that stops at the end of the list loads the next page. */
	static void scrollToEnd(CommentActivity list) {
		ListView view = listOf(list);
		view.setSelection(view.getAdapter().getCount() - 1);
		// Runs the looper once so the selection is applied, then reports an idle scroll state by
		// hand, since no real scroll happens.
		AppTestSupport.idleUntil(() -> true, 0);
		((PullToRefreshListView) list.findViewById(R.id.activity_mycomment_listview))
				.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void footerOpensListThatTakesANewComment() {
		FooterJobsTest.signIn("13800000011");
		seedComments(2);
		MainActivity main = FooterJobsTest.openMain();
		FooterJobsTest.click(FooterJobsTest.newsPage(main, 2), R.id.com_footer_comment_displaycomment);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());

		CommentActivity list = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
		// Five in all: the two seeded local comments, newest first in rows 0 and 1, then three
		// more after them.
		assertTrue(AppTestSupport.idleUntil(() -> headerSays(list, 5), 10000));
		ListView view = listOf(list);
		assertEquals(5, view.getAdapter().getCount());
		assertEquals("评论2", text(view, 0));
		assertEquals("评论1", text(view, 1));
		// The tag carries the author's name, which here ends in the last four digits of the
		// signed-in phone.
		assertEquals("读者0011", ((AppInfo) view.getAdapter().getItem(0)).getTag());

		// The focus button leads to the edit box in control2; after a submit, control2 is gone and
		// the footer count reads 6.
		list.findViewById(R.id.com_footer_comment_focus).performClick();
		((EditText) list.findViewById(R.id.com_footer_comment_control2_edit)).setText("我也说两句");
		list.findViewById(R.id.com_footer_comment_control2_submit).performClick();
		assertTrue(AppTestSupport.idleUntil(() -> headerSays(list, 6), 10000));
		assertEquals("提交评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(6, view.getAdapter().getCount());
		assertEquals("我也说两句", text(view, 0));
		assertEquals("6", ((TextView) list.findViewById(R.id.com_footer_comment_number)).getText().toString());
		assertEquals(View.GONE, list.findViewById(R.id.com_footer_comment_control2).getVisibility());
	}

	/**
	 * 21 local comments: page 1 (20) and the external ones, then a scroll fetches the 21st; local
	 * paging then ends, so a further scroll fetches no local comment again.
	 */
	@Test
	public void localPagingReachesTheLastCommentThenEnds() throws Exception {
		FooterJobsTest.signIn("13800000012");
		seedComments(21);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
				.putExtra("article", new ArticleBean("1001", "头条新闻", FooterJobsTest.PAGE_URL, "news", "acc1001"))
				.putExtra("appKey", "3f5c3aa6f610840d");
		CommentActivity list = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
		// 24 is 21 local comments plus 3 external ones; the list holds 23 rows because only the
		// first page of 20 local comments is loaded.
		assertTrue(AppTestSupport.idleUntil(() -> headerSays(list, 24), 10000));
		ListView view = listOf(list);
		assertEquals(23, view.getAdapter().getCount());
		assertEquals("评论21", text(view, 0));
		assertEquals("评论2", text(view, 19));

		scrollToEnd(list);
		MyListsJobsTest.rowsWaitForTheMainThread(view, 23);
		assertTrue(AppTestSupport.idleUntil(() -> view.getAdapter().getCount() == 24, 10000));
		// The 21st local comment, the oldest, is appended after the external rows, at index 23.
		assertEquals("评论1", text(view, 23));
		scrollToEnd(list);
		// Local paging has ended, so another scroll adds nothing within two seconds; idleUntil
		// returning false is the expected outcome.
		assertFalse(AppTestSupport.idleUntil(() -> view.getAdapter().getCount() > 24, 2000));
	}
}
