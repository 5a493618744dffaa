/*
 * Stores the signed-in user's profile as the single t_userinfo row: UserDao writes and reads it,
 * and NTApplication caches the copy it reads. Values come from the constructor and change through
 * a few setters, and toJson sends only the one "i" value.
 */
package cn.dradario.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only entity here with a generated id; ORMLite fills id on insert, so new objects keep it 0.
 */
@DatabaseTable(tableName = "t_userinfo")
public class UserInfo extends BaseEntity {

	/**
	 * Stays 0 on objects from either constructor until create fills it; UserDao.update finds the
	 * row by this value.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * defaultValue also becomes the column default in the CREATE TABLE statement.
	 */
	@DatabaseField(defaultValue = "")
	private String nickname;
	/**
	 * vipLevel and points are non-null columns; as primitives they are 0 when unset.
	 */
	@DatabaseField(canBeNull = false)
	private int vipLevel;
	@DatabaseField(canBeNull = false)
	private int points;
	@DatabaseField(defaultValue = "0")
	private int readCount;
	@DatabaseField(defaultValue = "0")
	private int collectCount;
	@DatabaseField(defaultValue = "")
	private String avatarUrl;
	@DatabaseField(defaultValue = "0")
	private int sign;
	@DatabaseField(defaultValue = "")
	private String city;
	@DatabaseField(defaultValue = "")
	private String email;


	/**
	 * Leaves id unset, so objects built here are new rows.
	 */
	public UserInfo(String nickname, int vipLevel,
			int points, int readCount, int collectCount, String avatarUrl,
			int sign,String city,String email) {
		this.nickname = nickname;
		this.vipLevel = vipLevel;
		this.points = points;
		this.readCount = readCount;
		this.collectCount = collectCount;
		this.avatarUrl = avatarUrl;
		this.sign = sign;
		this.city=city;
		this.email=email;
		
	}
	
	public int getVipLevel() {
		return vipLevel;
	}

	/**
	 * The user id is held in vipLevel (the login reply's "i").
	 */
	public String getUserId() {
		return String.valueOf(vipLevel);
	}

	/**
	 * The user as the server knows it: the id under "i", as in the login reply.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Uses vipLevel, the same field getUserId turns into text, so both always report one
		// value.
		json.put("i", vipLevel);
		return json;
	}
	
	
	/**
	 * Like the other setters, this changes only the object; the row keeps the old value until
	 * UserDao.update runs.
	 */
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	
	public void setCollectCount(int collectCount) {
		this.collectCount = collectCount;
	}
	
	public String getCity() {
		return city;
	}

	public String getEmail() {
		return email;
	}

	
	/**
	 * ORMLite needs this no-argument constructor to build objects from rows it reads.
	 */
	public UserInfo() {
	}

	public int getId() {
		return id;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSign() {
		return sign;
	}

	public int getPoints() {
		return points;
	}

	public int getReadCount() {
		return readCount;
	}

	public int getCollectCount() {
		return collectCount;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
}
