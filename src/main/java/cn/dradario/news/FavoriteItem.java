/*
 * An immutable value. FavoriteAdapter shows its title and time and selects rows by id, while url
 * keeps the collected page's address.
 */
package cn.dradario.news;

/**
 * One of the user's collections as queryCollection returns it: id "g", title "d", page URL "e"
 * (what addCollection sent as "e") and time "f".
 */
public class FavoriteItem {
	private final int id;
	private final String title;
	private final String url;
	private final String time;

	public FavoriteItem(int id, String title, String url, String time) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getTime() {
		return time;
	}
}
