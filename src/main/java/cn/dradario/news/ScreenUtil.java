/*
 * Reads display metrics to convert dp to pixels and to give the screen width.
 */
package cn.dradario.news;

import android.content.Context;

public class ScreenUtil {

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds: 10dp at density 2.75 is 27.5, which gives 28.
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
