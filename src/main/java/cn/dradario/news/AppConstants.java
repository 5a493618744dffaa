/*
 * Plain static fields that any code can read and write. refreshInterval starts at 30 × 60 × 1000 =
 * 1,800,000 ms, which is thirty minutes, and it is not final.
 */
package cn.dradario.news;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared page state: the page name now tracked, the last refresh time per tab title (ms, as text)
 * and how old a page may get before it is reloaded.
 */
public class AppConstants {
	public static String currentPageName = "";
	public static Map<String, String> refreshTimes = new HashMap<String, String>();
	public static long refreshInterval = 30 * 60 * 1000L;
}
