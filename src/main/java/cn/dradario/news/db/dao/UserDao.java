/*
 * Wraps one ORMLite Dao for UserInfo and turns SQL errors into unchecked exceptions; save and
 * clear empty the table, so it holds at most one row.
 */
package cn.dradario.news.db.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import cn.dradario.news.UserInfo;

/**
 * The signed-in user: the one row of t_userinfo. SQL errors come out as RuntimeException.
 */
public class UserDao {
	private final Dao<UserInfo, Integer> dao;

	UserDao(Dao<UserInfo, Integer> dao) {
		this.dao = dao;
	}

	/**
	 * Makes user the signed-in user, replacing any other.
	 */
	public void save(UserInfo user) {
		try {
			// The delete and create run without a transaction: if create then fails, the old row
			// is already gone and getCurrentUser returns null.
			dao.deleteBuilder().delete();
			dao.create(user);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(UserInfo user) {
		try {
			// Matches the row by its generated id, so user must come from the database or from
			// save.
			dao.update(user);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Signs the user out.
	 */
	public void clear() {
		try {
			dao.deleteBuilder().delete();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The signed-in user, or null when nobody is signed in.
	 */
	public UserInfo getCurrentUser() {
		try {
			List<UserInfo> users = dao.queryForAll();
			// save keeps at most one row, so the first row is the user.
			return users.isEmpty() ? null : users.get(0);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
