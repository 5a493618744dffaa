/*
 * Tests FeedbackActivity's submit path and AboutActivity's header. Each test gets a fresh
 * FeedbackActivity from setUp, and submit types the message and presses submit. The tests read the
 * outcome from the latest dialog, the latest toast, and the feedback list StubServer recorded.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import cn.dradario.news.activity.AboutActivity;
import cn.dradario.news.activity.FeedbackActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutTest {
	private FeedbackActivity feedback;

	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		// A new activity per test, so text typed in one test does not carry into the next.
		feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
	}

	private void submit(String message) {
		((EditText) feedback.findViewById(R.id.et_message)).setText(message);
		feedback.findViewById(R.id.tv_submit).performClick();
	}

	/** The message with name, mobile and email goes out with addFeedback behind the loading dialog. */
	@Test
	public void feedbackIsSentBehindLoadingDialog() {
		((EditText) feedback.findViewById(R.id.et_name)).setText("张三");
		((EditText) feedback.findViewById(R.id.et_mobile)).setText("13800000000");
		((EditText) feedback.findViewById(R.id.et_email)).setText("a@b.cn");
		submit("页面加载慢");
		// Read right after the click: the loading dialog is already showing before the looper
		// runs.
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && loading.isShowing());
		assertTrue(AppTestSupport.idleUntil(() -> !loading.isShowing(), 10000));
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, StubServer.feedback().size());
		Map<String, Object> sent = StubServer.feedback().get(0);
		// Keys a to d hold name, mobile, email and message, in that order.
		assertEquals(Arrays.asList("张三", "13800000000", "a@b.cn", "页面加载慢"),
				Arrays.asList(sent.get("a"), sent.get("b"), sent.get("c"), sent.get("d")));
		assertEquals("", ((EditText) feedback.findViewById(R.id.et_message)).getText().toString());
	}

	/** The message must be 1 to 300 characters; the others get their toast and nothing is sent. */
	@Test
	public void messageLengthIsChecked() {
		submit("");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// 301 characters, one past the limit.
		char[] tooLong = new char[301];
		Arrays.fill(tooLong, '长');
		submit(new String(tooLong));
		assertEquals("输入内容不能超过300字！", ShadowToast.getTextOfLatestToast());
		// Runs the looper once so that any send the refused submits had posted would reach the
		// server before the count is checked.
		AppTestSupport.idleUntil(() -> true, 0);
		assertEquals(0, StubServer.feedback().size());
		// Exactly 300 characters is accepted and sent.
		submit(new String(tooLong, 0, 300));
		assertTrue(AppTestSupport.idleUntil(() -> StubServer.feedback().size() == 1, 10000));
	}

	/** About opens with the shared header, whose back closes it. */
	@Test
	public void aboutShowsHeaderAndBack() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("关于我们", about.item_head_title.getText().toString());
		about.findViewById(R.id.item_head_back).performClick();
		assertTrue(about.isFinishing());
	}
}
