/*
 * ORMLite row in t_stateinfo that links an advert id and an advert type to a state code, with all
 * three columns NOT NULL. The last-modified time comes from BaseEntity.
 */
package cn.dradario.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_stateinfo")
public class StateInfo extends BaseEntity {
	@DatabaseField(canBeNull = false,columnName = "advertId")
	private int advertId;
	@DatabaseField(canBeNull = false,columnName = "state")
	private int state;
	@DatabaseField(canBeNull = false,columnName = "advertType")
	private int advertType;
	public int getAdvertId() {
		return advertId;
	}

	public void setAdvertId(int advertId) {
		this.advertId = advertId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getAdvertType() {
		return advertType;
	}
	
	public void setAdvertType(int advertType) {
		this.advertType = advertType;
	}

}
