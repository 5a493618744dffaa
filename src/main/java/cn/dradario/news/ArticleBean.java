/*
 * A Serializable holder built with the article's ids, title, category and type. Only content can
 * change after construction, through setContent.
 */
package cn.dradario.news;

import java.io.Serializable;

/**
 * The article a page shows, as the page's script reports it (js.WebViewSetting); kept as the
 * WebView's tag. content holds the comment being sent on it.
 */
public class ArticleBean implements Serializable {
	/**
	 * A fixed version id lets serialized beans stay readable by this class while its fields remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String articleId;
	private String title;
	private String content;
	private String category;
	private String type;
	private String accessId;

	public ArticleBean(String articleId, String title, String category, String type, String accessId) {
		this.articleId = articleId;
		this.title = title;
		this.category = category;
		this.type = type;
		this.accessId = accessId;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCategory() {
		return category;
	}

	public String getType() {
		return type;
	}

	public String getAccessId() {
		return accessId;
	}
}
