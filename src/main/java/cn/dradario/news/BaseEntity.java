/*
 * Base class for the ORMLite entities. It adds a lastModifyTime column, which the constructor sets
 * to the current time in milliseconds, so every new instance is stamped when it is created.
 */
package cn.dradario.news;

import com.j256.ormlite.field.DatabaseField;

public class BaseEntity {
	@DatabaseField(columnName = "lastModifyTime")
	private long lastModifyTime;

	public BaseEntity() {
		lastModifyTime = System.currentTimeMillis();
	}

	public long getLastModifyTime() {
		return lastModifyTime;
	}

	public void setLastModifyTime(long lastModifyTime) {
		this.lastModifyTime = lastModifyTime;
	}

}
