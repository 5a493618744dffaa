/*
 * Sets up the process-wide helpers before any screen runs; getUserInfo and isLogin rely on
 * DaoManager being initialized here.
 */
package cn.dradario.news;

import android.app.Application;

import cn.dradario.news.db.dao.DaoManager;

/**
 * Starts the app-wide parts nothing else starts, and caches the signed-in user.
 */
public class NTApplication extends Application {
	/**
	 * The signed-in user; set to null to have getUserInfo read it from the database again.
	 */
	public static UserInfo userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		AppEnvironment.init(this);
		PreferenceHelper.init(this);
		ImageCacheManager.init(this);
		DownloadManager.init(this);
		// Must run before any getUserInfo call, which goes through DaoManager.getInstance.
		DaoManager.init(this);
		userInfo = null;
	}

	public static UserInfo getUserInfo() {
		// While nobody is signed in, the cached value stays null, so every call queries the
		// database again.
		if (userInfo == null) {
			userInfo = DaoManager.getInstance().getUserDao().getCurrentUser();
		}
		return userInfo;
	}

	public static boolean isLogin() {
		return getUserInfo() != null;
	}
}
