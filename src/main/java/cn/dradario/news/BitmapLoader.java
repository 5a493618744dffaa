/*
 * Each call decodes twice. The first decode reads only the image size, and the second decodes the
 * pixels with a sample size chosen from that size.
 */
package cn.dradario.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes image files, scaled down by a power of two to fit a maximum size.
 */
public class BitmapLoader {

	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * maxWidth or maxHeight -1 means no limit on that side. Returns null when the file cannot be
	 * decoded.
	 */
	public static Bitmap decodeFile(File file, int maxWidth, int maxHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, no pixels are allocated. Only outWidth and outHeight are
		// filled in.
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		// The sample size doubles until both sides fit. For example, 4000×3000 with a 1000×1000
		// limit: 2 gives 2000 wide, which is still too large, and 4 gives 1000×750, so 4 is used.
		while ((maxWidth != -1 && options.outWidth / sampleSize > maxWidth)
				|| (maxHeight != -1 && options.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
