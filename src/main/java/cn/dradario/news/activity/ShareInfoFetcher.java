/*
 * Fetches share info for one article on a background thread and hands the raw text to
 * ShareInfoPoster on the UI handler.
 */
package cn.dradario.news.activity;

import cn.dradario.news.ApiClient;
import cn.dradario.news.ArticleBean;

class ShareInfoFetcher implements Runnable
{

	ShareInfoFetcher( ArticleActionListener articleActionListener , ArticleBean articleBean )
	{
		owner = articleActionListener;
		article = articleBean;
	}


	final ArticleActionListener owner;
	private final ArticleBean article;

	public void run( )
	{
		// The path is built from the article's type and id; fetchText blocks, which is why this
		// runs off the UI thread.
		String result = ApiClient.getInstance( ).fetchText(
				"http://c.newsapp.example/v1/articleShareInfo/" + article.getType( ) + "/" + article.getArticleId( ) + ".json" );
		owner.owner.uiHandler.post( new ShareInfoPoster( this , result ) );
	}


}
