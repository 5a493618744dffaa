/*
 * Drives the profile screen end to end under Robolectric. A seeded phone user signs in through the
 * real login screen, and the profile screen is then opened either directly or through the Find
 * tab's avatar. Each test clicks a row to open a dialog, types into it and confirms, then checks
 * the toast, the on-screen row, the local user DAO and the stub server's user record, so a change
 * must reach all of them. resetApp runs before every test, so seeded users and server records
 * never carry over between tests.
 */
package cn.dradario.news;

import static cn.dradario.news.AccountJobsTest.PHONE;
import static cn.dradario.news.AccountJobsTest.toastAfter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dradario.news.activity.MainActivity;
import cn.dradario.news.activity.PersonCenterActivity;
import cn.dradario.news.db.dao.DaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

/** The profile screen and its changes: avatar, nickname, password, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
	/**
	 * Set only by profileFromFindTab and read back by the logout test, which hands the profile's
	 * result to the screen that started it.
	 */
	private MainActivity main;
	private IntentForResult profileStart;

	@Before
	public void setUp() {
		// Clears users, sessions and stub server records so every test starts from the same empty
		// state.
		AppTestSupport.resetApp();
	}

	/** A phone user signed in through the login screen. */
	private static void signInPhoneUser() {
		// Seeds user 1 with the shared phone number and password, then signs in; isFinishing shows
		// the login screen accepted the credentials and closed.
		AccountJobsTest.seedUser(1, PHONE, "secret1");
		assertTrue(AccountJobsTest.login(PHONE, "secret1").isFinishing());
	}

	/**
	 * Signs in first, so the profile screen built without an intent finds a current user when it
	 * sets up.
	 */
	private static PersonCenterActivity profile() {
		signInPhoneUser();
		return Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
	}

	/** The Find tab's avatar opens the profile screen. */
	private PersonCenterActivity profileFromFindTab() {
		main = AppTestSupport.openMain();
		// Switches tabs by tag and idles the main looper so the Find tab's views exist before its
		// avatar is clicked.
		main.getFgTabHost().setCurrentTabByTag("发现");
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.find_headimg).performClick();
		// The start is recorded as a start-for-result, and its intent is kept both to build the
		// profile screen and to return the profile's result later.
		profileStart = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PersonCenterActivity.class.getName(), profileStart.intent.getComponent().getClassName());
		return Robolectric.buildActivity(PersonCenterActivity.class, profileStart.intent).setup().get();
	}

	/** The device's media scanner: the platform has it index a camera output file (target SDK < 30). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers every provider call, whatever the method, with a bundle that holds one fixed
		 * media URI under EXTRA_STREAM; the camera test registers it under MediaStore's authority.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		/**
		 * The other provider operations do nothing: creation reports success, queries and type
		 * lookups return null, and changes touch zero rows.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Every profile row reuses the same child ids, so the lookup is scoped to the row first; a
	 * plain activity lookup would return only the first match.
	 */
	private static View row(Activity a, int rowId, int viewId) {
		return a.findViewById(rowId).findViewById(viewId);
	}

	private static String rowText(Activity a, int rowId) {
		return ((TextView) row(a, rowId, R.id.activity_personcenter_right_text)).getText().toString();
	}

	/**
	 * Sets the text directly without key events; the dialog's confirm handlers read it only when
	 * clicked.
	 */
	private static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	@Test
	public void profileFromFindTabShowsPhoneAccount() {
		signInPhoneUser();
		PersonCenterActivity p = profileFromFindTab();
		// The phone number is shown masked, and the nickname is the one the seeded user starts
		// with.
		assertEquals("138*******5678", rowText(p, R.id.layout_username));
		assertEquals("老用户", rowText(p, R.id.layout_nickname));
		assertEquals(View.VISIBLE, p.findViewById(R.id.layout_repassword).getVisibility());
	}

	/** Sign-in through QQ, WeChat or Weibo: the login name says which, and there is no password row. */
	@Test
	public void profileOfThirdPartyAccounts() {
		// Names are indexed by type - 2, so login type 2 maps to the first name, 3 to the second
		// and 4 to the third.
		String[] names = {"QQ登录", "微信登录", "微博登陆"};
		for (int type = 2; type <= 4; type++) {
			// Each pass saves a user of the next login type and clears the cached
			// NTApplication.userInfo, so the new screen reads the saved user and not the previous
			// pass's.
			DaoManager.getInstance().getUserDao().save(new UserInfo("某人", 1, type, 0, 0, "", 0, "", ""));
			NTApplication.userInfo = null;
			PersonCenterActivity p = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
			assertEquals(names[type - 2], rowText(p, R.id.layout_username));
			assertEquals(View.GONE, p.findViewById(R.id.layout_repassword).getVisibility());
		}
	}

	@Test
	public void changeAvatarByCameraOrGallery() {
		// Must be registered before the camera result is delivered.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		PersonCenterActivity p = profile();
		ImageView avatar = (ImageView) row(p, R.id.layout_head, R.id.activity_personcenter_right_img);
		avatar.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_person_camera).performClick();
		IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera result carries no data intent, yet the crop request that follows must still
		// point at a .jpg file.
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertTrue(crop.intent.getData().getPath().endsWith(".jpg"));

		avatar.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_person_natives).performClick();
		IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A picked content URI must be passed unchanged as the crop request's data.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult cropPicked = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(picked, cropPicked.intent.getData());
		// A filled 150x150 bitmap is encoded here with the same encoder, so the value the server
		// and DAO receive can be compared exactly.
		Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		String sent = ImageUtils.encodeBitmap(photo);
		assertEquals("上传成功", toastAfter(() -> shadowOf(p).receiveResult(cropPicked.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", photo))));
		// The encoded image must reach field "e" of the server's user, the local user's avatar,
		// and the avatar view, which keeps the 150 px width.
		assertEquals(sent, StubServer.users().get(0).get("e"));
		assertEquals(sent, DaoManager.getInstance().getUserDao().getCurrentUser().getAvatarUrl());
		assertEquals(150, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void changeNickname() {
		PersonCenterActivity p = profile();
		// Clicking the nickname row's right-hand text opens the edit dialog.
		row(p, R.id.layout_nickname, R.id.activity_personcenter_right_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.dialog_person_nickname, "新名字");
		assertEquals("修改昵称成功", toastAfter(() -> d.findViewById(R.id.dialog_person_nickname_confirm).performClick()));
		assertEquals("新名字", rowText(p, R.id.layout_nickname));
		assertEquals("新名字", DaoManager.getInstance().getUserDao().getCurrentUser().getNickname());
		assertEquals("新名字", StubServer.users().get(0).get("d"));
	}

	@Test
	public void nicknameRefusals() {
		PersonCenterActivity p = profile();
		row(p, R.id.layout_nickname, R.id.activity_personcenter_right_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View confirm = d.findViewById(R.id.dialog_person_nickname_confirm);
		// Text made only of spaces counts as empty; the next case is refused by the sensitive-word
		// check.
		type(d, R.id.dialog_person_nickname, "  ");
		assertEquals("昵称不能为空哦", toastAfter(confirm::performClick));
		type(d, R.id.dialog_person_nickname, "爱赌博的人");
		assertEquals("昵称中包含敏感词", toastAfter(confirm::performClick));
		// After both refusals neither the row nor the server's field "d" has changed.
		assertEquals("老用户", rowText(p, R.id.layout_nickname));
		assertEquals("老用户", StubServer.users().get(0).get("d"));
	}

	@Test
	public void changePasswordThenSignInWithIt() {
		PersonCenterActivity p = profile();
		row(p, R.id.layout_repassword, R.id.activity_personcenter_right_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.dialog_person_oldpassword, "secret1");
		type(d, R.id.dialog_person_newpassword, "secret2");
		type(d, R.id.dialog_person_confirmnewpassword, "secret2");
		assertEquals("修改密码成功", toastAfter(() -> d.findViewById(R.id.dialog_person_repassword_confirm).performClick()));
		// A fresh login with the new password shows the change reached the stored credentials.
		assertTrue(AccountJobsTest.login(PHONE, "secret2").isFinishing());
	}

	@Test
	public void changePasswordRefusals() {
		PersonCenterActivity p = profile();
		row(p, R.id.layout_repassword, R.id.activity_personcenter_right_text).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		View confirm = d.findViewById(R.id.dialog_person_repassword_confirm);
		// Each case is old password, new password, confirmation and expected toast. All cases run
		// in order against one open dialog, so every refusal must leave it open; the last one
		// passes the local checks.
		String[][] cases = {
				{"12345", "secret2", "secret2", "旧密码输入错误"},
				{"secret1", "12345", "12345", "密码长度不符合要求"},
				{"secret1", "secret2", "secret3", "两次输入的值不同"},
				{"secret1", "secret1", "secret1", "新旧密码的值不能相同"},
				{"wrongpw1", "secret2", "secret2", "旧密码输入错误"}, // refused by the server
		};
		for (String[] c : cases) {
			type(d, R.id.dialog_person_oldpassword, c[0]);
			type(d, R.id.dialog_person_newpassword, c[1]);
			type(d, R.id.dialog_person_confirmnewpassword, c[2]);
			// The assertion message names the old/new pair, so a failing case can be identified.
			assertEquals(c[0] + "/" + c[1], c[3], toastAfter(confirm::performClick));
		}
		// No refused attempt may change the stored password in field "c".
		assertEquals("secret1", StubServer.users().get(0).get("c"));
	}

	@Test
	public void logoutShowsSignedOutFindTab() {
		signInPhoneUser();
		PersonCenterActivity p = profileFromFindTab();
		// Exit opens a confirmation dialog; confirming it must finish the screen and clear the
		// current user.
		p.findViewById(R.id.activity_personcenter_exit).performClick();
		assertEquals("退出成功", toastAfter(
				() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_person_exit_confirm).performClick()));
		assertTrue(p.isFinishing());
		assertNull(DaoManager.getInstance().getUserDao().getCurrentUser());
		// The two screens were built separately, so the profile's result code and intent are
		// passed to the main screen by hand, and the Find tab then shows the signed-out label.
		shadowOf(main).receiveResult(profileStart.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertEquals("未登录", ((TextView) main.findViewById(R.id.find_login)).getText().toString());
	}
}
