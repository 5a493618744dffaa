/*
 * Blocking reads on the caller's thread, with 15-second connect and read timeouts.
 */
package cn.dradario.news;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * GETs the url and returns the body as UTF-8 text; an HTTP error status throws.
	 */
	public static String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestMethod("GET");
		try {
			// getInputStream throws for an error status, so the body of an error response is never
			// read.
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} finally {
			// disconnect runs whether the read succeeds or throws.
			conn.disconnect();
		}
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 only at the end of the stream. Each pass copies exactly the n bytes
			// that were read.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
