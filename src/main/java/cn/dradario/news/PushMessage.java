/*
 * Immutable push payload, Serializable so it can be passed as one object; a constructor sets every
 * field once, and the getters only read them.
 */
package cn.dradario.news;

import java.io.Serializable;

/**
 * A push message: the page it opens, its title and body, the article id and an optional icon url.
 */
public class PushMessage implements Serializable {
	/**
	 * Fixed rather than computed, so recompiling the class does not break reading objects
	 * serialized earlier.
	 */
	private static final long serialVersionUID = 1L;
	private final String url;
	private final String title;
	private final String body;
	private final String id;
	private final String icon;

	/**
	 * Leaves icon null.
	 */
	public PushMessage(String url, String title, String body, String id) {
		this(url, title, body, id, null);
	}

	public PushMessage(String url, String title, String body, String id, String icon) {
		this.url = url;
		this.title = title;
		this.body = body;
		this.id = id;
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return body;
	}

	public String getArticleId() {
		return id;
	}

	public String getIcon() {
		return icon;
	}
}
