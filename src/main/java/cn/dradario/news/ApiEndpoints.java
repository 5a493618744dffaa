/*
 * Constants plus one string builder. Nothing here is read from configuration or changed at run
 * time.
 */
package cn.dradario.news;

/**
 * Addresses of the app's server interface, and the ids the app is registered under with the
 * sign-in and share SDKs.
 */
public class ApiEndpoints {
	public static final String WECHAT_APP_ID = "wx0000000000000000";
	public static final String WX_APP_SECRET = "00000000000000000000000000000000";
	public static final String QQ_APP_ID = "1100000000";
	public static final String WEIBO_APP_KEY = "2000000000";

	/**
	 * For example "addUser" gives http://news.portal.example:90/news/androidInterface!addUser.action.
	 */
	public static String getUrl(String key) {
		// key is inserted unchanged and without encoding, so it must already be valid as part of a
		// path.
		return "http://news.portal.example:90/news/androidInterface!" + key + ".action";
	}
}
