/*
 * Downloads are named from the URL and placed in the public downloads directory. loadBitmap and
 * readImage read whole images into memory, and the Base64 pair turns bitmaps into text and back.
 * encodeBitmap writes PNG without line breaks, and decodeBitmap reads it back with the default
 * flags.
 */
package cn.dradario.news;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Image helpers: download targets, fetching and decoding, and the Base64 text the avatar is kept
 * as.
 */
public class ImageUtils {

	/**
	 * The file a download of url is saved to, named after the url's last path segment; null when
	 * external storage is not mounted or the url names no file.
	 */
	public static File getDownloadFile(String url) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		// For example, a URL whose path ends in /files/app.apk gives app.apk. The query is not
		// part of the segment.
		String name = Uri.parse(url).getLastPathSegment();
		if (name == null || name.length() == 0) {
			return null;
		}
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// The directory is created when missing, before the file is returned.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	public static Bitmap loadBitmap(String url) throws IOException {
		byte[] data = readImage(url);
		// decodeByteArray returns null for bytes it cannot read. Here that null becomes an
		// IOException naming the url.
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap == null) {
			throw new IOException("not an image: " + url);
		}
		return bitmap;
	}

	/**
	 * Decodes the Base64 text made by encodeBitmap; null when it holds no image.
	 */
	public static Bitmap decodeBitmap(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			byte[] data = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public static String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return encodeBase64(out.toByteArray());
	}

	/**
	 * The bytes of a local file or of an http(s) url.
	 */
	public static byte[] readImage(String pathOrUrl) throws IOException {
		InputStream in;
		// Only these two scheme prefixes use the network. Any other text is opened as a file path.
		if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
			in = new URL(pathOrUrl).openStream();
		} else {
			in = new FileInputStream(pathOrUrl);
		}
		// readAll closes the stream after reading it.
		return HttpUtil.readAll(in);
	}

	public static String encodeBase64(byte[] data) {
		// NO_WRAP leaves out line breaks, so the result is a single line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
