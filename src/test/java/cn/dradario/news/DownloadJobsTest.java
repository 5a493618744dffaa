package cn.dradario.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
	@Before
	public void setUp() {
		AppTestSupport.resetApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A partial download left in the .tmp file is resumed from its length, not started over. */
	@Test
	public void partialDownloadIsResumed() throws Exception {
		String url = "http://news.portal.example:90/apk/news-1.1.0.apk";
		File apk = ImageUtils.getDownloadFile(url);
		apk.delete();
		try (FileOutputStream partial = new FileOutputStream(new File(apk.getPath() + ".tmp"))) {
			partial.write(new byte[1000]); // kept bytes, zeros where the server has others
		}
		DownloadStarter.startDownload(RuntimeEnvironment.getApplication(), url, "新闻", "cn.dradario.news", 0, 0);
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity() != null, 15000));

		byte[] got = Files.readAllBytes(apk.toPath());
		byte[] whole = ImageUtils.readImage(url);
		assertEquals(whole.length, got.length);
		assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
		assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
	}
}
