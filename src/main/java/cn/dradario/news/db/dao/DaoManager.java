/*
 * Static holder made by init: getInstance returns null until init runs, and a second init replaces
 * the instance.
 */
package cn.dradario.news.db.dao;

import android.content.Context;

import cn.dradario.news.DatabaseHelper;
import cn.dradario.news.UserInfo;

/**
 * Hands out the DAOs over the app's database (DatabaseHelper). init runs in
 * NTApplication.onCreate.
 */
public class DaoManager {
	private static DaoManager instance;
	private final DatabaseHelper helper;

	private DaoManager(Context context) {
		// Keeps the application context, so the helper holds no activity.
		helper = DatabaseHelper.getInstance(context.getApplicationContext());
	}

	public static synchronized void init(Context context) {
		instance = new DaoManager(context);
	}

	public static DaoManager getInstance() {
		return instance;
	}

	public UserDao getUserDao() {
		// Builds a new UserDao wrapper on every call.
		return new UserDao(helper.daoFor(UserInfo.class));
	}
}
