/*
 * Opens the SQLite database through ORMLite, creates the tables for the three entity classes, and
 * hands out DAOs cached per entity class. Any database version change drops and rebuilds every
 * table.
 */
package cn.dradario.news;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final static String DATABASE_NAME = "nt_news.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops all three tables
	 * and loses their stored rows.
	 */
	private final static int DATABASE_VERSION = 4;

	private static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Lazy singleton, synchronized so that two threads cannot build two helpers. Only the context
	 * passed on the first call is used; later arguments are ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	private Map<Class<?>, Dao<?, Integer>> daoCache = new HashMap<Class<?>, Dao<?, Integer>>();

	@SuppressWarnings("unchecked")
	public <T extends BaseEntity> Dao<T, Integer> daoFor(Class<T> clazz) {
		Dao<T, Integer> dao = (Dao<T, Integer>) daoCache.get(clazz);
		if (dao == null) {
			try {
				dao = getDao(clazz);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			daoCache.put(clazz, dao);
		}
		return dao;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connection) {
		try {
			TableUtils.createTable(connection, StateInfo.class);
			TableUtils.createTable(connection, DownloadRecord.class);
			TableUtils.createTable(connection, UserInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connection, int oldVersion, int newVersion) {
		try {
			// The true flag ignores drop errors, so a table missing in an older schema does not
			// stop the rest. The old and new version numbers are not consulted, and onCreate then
			// rebuilds empty tables.
			TableUtils.dropTable(connection, UserInfo.class, true);
			TableUtils.dropTable(connection, StateInfo.class, true);
			TableUtils.dropTable(connection, DownloadRecord.class, true);
			onCreate(database, connection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
