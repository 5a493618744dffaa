/*
 * Immutable holder filled by one of two constructors. The five-argument one sets type, title, key,
 * link and summary, and the four-argument one sets key, link, image and tag. Fields the chosen
 * constructor skips stay null, or 0 for type.
 */
package cn.dradario.news;

public class AppInfo {
	private int type;
	private String title;
	private String key;
	private String link;
	private String summary;
	private String image;
	private String tag;

	public AppInfo(int type, String title, String key, String link,
			String summary) {
		this.type = type;
		this.title = title;
		this.key = key;
		this.link = link;
		this.summary = summary;
	}

	public String getImage() {
		return image;
	}

	public AppInfo(String key, String link, String image, String tag) {
		this.key = key;
		this.link = link;
		this.image = image;
		this.tag = tag;
	}

	public String getSummary() {
		return summary;
	}

	public int getType() {
		return type;
	}

	public String getTag() {
		return tag;
	}

	public String getTitle() {
		return title;
	}

	public String getKey() {
		return key;
	}

	public String getLink() {
		return link;
	}
}
