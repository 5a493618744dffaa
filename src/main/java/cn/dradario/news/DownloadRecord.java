/*
 * ORMLite row in t_download_record that describes one download: its URL, file path, name, package
 * name, and type and state codes. The last-modified time comes from BaseEntity.
 */
package cn.dradario.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_download_record")
public class DownloadRecord extends BaseEntity {

	/**
	 * The id is a plain NOT NULL column, not declared as an ORMLite id, so the caller supplies its
	 * value.
	 */
	@DatabaseField(columnName = "id", canBeNull = false)
	private int id;
	/**
	 * The url, path, name and packageName columns are created NOT NULL, so each must be set before
	 * a record is saved.
	 */
	@DatabaseField(columnName = "url", canBeNull = false)
	private String url;
	@DatabaseField(columnName = "path", canBeNull = false)
	private String path;
	@DatabaseField(columnName = "name", canBeNull = false)
	private String name;
	@DatabaseField(columnName = "packageName", canBeNull = false)
	private String packageName;
	@DatabaseField(columnName = "type")
	private int type;
	@DatabaseField(columnName = "state")
	private int state;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		// Prints only the id and the name.
		return "DownloadRecord [id=" + id + ", name=" + name + "]";
	}
	

}
