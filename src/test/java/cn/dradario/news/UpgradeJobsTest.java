/*
 * Checks the upgrade flow in MainActivity against StubServer's version data. The silent check on
 * opening offers a newer version in an AlertDialog, and accepting it downloads the APK and starts
 * the installer. A forced upgrade hides the decline button and cannot be cancelled. The Find tab's
 * manual check shows a LoadingDialog, then either an up-to-date toast or the same offer.
 * awaitOffer is the shared wait, and it checks that the offer's title names 1.1.0.
 */
package cn.dradario.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.dradario.news.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		// Mounted for every test, because accepting an offer downloads the APK.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static AlertDialog awaitOffer() {
		// Polls until any AlertDialog exists; the latest one is then taken as the offer.
		assertTrue(AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1.0", shadowOf(offer).getTitle().toString());
		return offer;
	}

	/** MainActivity's silent check offers the newer version; accepting downloads it and opens the installer. */
	@Test
	public void silentCheckOffersNewerVersionDownload() {
		AppTestSupport.openMain();
		AlertDialog offer = awaitOffer();
		// A normal offer keeps its decline button visible, unlike the forced case.
		assertEquals(View.VISIBLE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		// The install intent is polled from the application's shadow, and its data path must end
		// in the downloaded file's name.
		assertTrue(AppTestSupport.idleUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null, 15000));
		assertTrue(install[0].getData().getPath().endsWith("/news-1.1.0.apk"));
	}

	/** A forced upgrade can be neither declined nor cancelled. */
	@Test
	public void forcedUpgradeCannotBeDeclined() {
		((java.util.Map<String, Object>) StubServer.data().get("version")).put("e", 1);
		// Key e of version is set to 1 before MainActivity opens, so the silent check sees it.
		AppTestSupport.openMain();
		AlertDialog offer = awaitOffer();
		assertFalse(shadowOf(offer).isCancelable());
		assertEquals(View.GONE, offer.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
	}

	/**
	 * Find's check runs behind the loading dialog; a version older than or equal to the app's
	 * (versionCode 1) is up to date, a newer one is offered.
	 */
	@Test
	public void findCheckComparesVersions() {
		// Set to 1 before opening, so the silent check finds nothing newer and leaves no
		// AlertDialog for the null check below.
		StubServer.setLatestVersion(1);
		MainActivity main = AppTestSupport.openMain();
		main.getFgTabHost().setCurrentTabByTag("发现");
		AppTestSupport.idleUntil(() -> true, 0);
		View row = main.getSupportFragmentManager().findFragmentByTag("发现").getView().findViewById(R.id.find_version);
		for (int version : new int[] {0, 1}) {
			StubServer.setLatestVersion(version);
			// Toasts are reset on each pass, so the toast read is this check's.
			ShadowToast.reset();
			row.performClick();
			final Dialog loading = ShadowDialog.getLatestDialog();
			// The loading dialog is already showing right after the click, before any idling.
			assertTrue(loading instanceof LoadingDialog && loading.isShowing());
			assertTrue(AppTestSupport.idleUntil(() -> !loading.isShowing(), 10000));
			assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		}
		// Neither check at or below version 1 offered an upgrade.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// 2 > 1, so this check ends in the offer.
		StubServer.setLatestVersion(2);
		row.performClick();
		assertNotNull(awaitOffer());
	}
}
