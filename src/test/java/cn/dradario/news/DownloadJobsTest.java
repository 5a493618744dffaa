/*
 * Checks that DownloadStarter resumes an APK download from a partial .tmp file, and starts over
 * when the server returns the whole file. Both tests seed 1000 zero bytes as the kept part and
 * start the download. They take the application starting an activity as the sign that the download
 * finished, then compare the final file with the bytes the server serves.
 */
package cn.dradario.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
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
		// The first 1000 bytes are still zeros, not the server's bytes, which shows the download
		// continued from offset 1000 instead of rewriting from the start.
		assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
		assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));
	}

	/** A server that ignores the range sends the whole file: the kept bytes are dropped, not left in front of it. */
	@Test
	public void wholeFileAfterAResumeStartsOver() throws Exception {
		byte[] whole = ImageUtils.readImage("http://news.portal.example:90/apk/news-1.1.0.apk");
		// Port 0 picks a free port; the handler answers every path with 200 and the full body,
		// ignoring any Range header.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, whole.length);
			x.getResponseBody().write(whole);
			x.close();
		});
		server.start();
		try {
			String url = "http://localhost:" + server.getAddress().getPort() + "/apk/whole.apk";
			File apk = ImageUtils.getDownloadFile(url);
			apk.delete();
			try (FileOutputStream partial = new FileOutputStream(new File(apk.getPath() + ".tmp"))) {
				partial.write(new byte[1000]);
			}
			DownloadStarter.startDownload(RuntimeEnvironment.getApplication(), url, "新闻", "cn.dradario.news", 0, 0);
			assertTrue(AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication())
					.getNextStartedActivity() != null, 15000));
			// Equal lengths and bytes: with the 1000 kept bytes left in front, the file would be
			// 1000 bytes longer.
			assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		} finally {
			// Stopped in finally so a failed assertion does not leave the port bound for later
			// tests.
			server.stop(0);
		}
	}
}
