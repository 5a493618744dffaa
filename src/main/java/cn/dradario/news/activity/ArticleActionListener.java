/*
 * Handles every tap on the article comment footer: opening and cancelling the comment input, going
 * back, opening the comment list, toggling a favorite, sharing and submitting a comment. Each
 * branch compares the tapped view's id with a view held by the CommentFooter owner, and every
 * branch is tested in turn rather than as an else-if chain. Network work goes through RequestTask
 * with a callback (CollectCallback, CancelCollectCallback, CommentSubmitCallback) or through a
 * ShareInfoFetcher thread, and those classes reach the footer's views back through this listener's
 * owner field.
 */
package cn.dradario.news.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.dradario.news.ArticleBean;
import cn.dradario.news.FloatPromptManager;
import cn.dradario.news.Logger;
import cn.dradario.news.NTApplication;
import cn.dradario.news.RequestTask;

class ArticleActionListener implements View.OnClickListener
{

	ArticleActionListener( CommentFooter commentFooter )
	{
		owner = commentFooter;
	}


	/**
	 * Footer whose views, context, article and handlers every branch and every callback reads; set
	 * once in the constructor.
	 */
	final CommentFooter owner;

	public void onClick( View v )
	{
		// 弹起输入框
		if ( v.getId( ) == owner.focusText.getId( ) )
		{
			// Without a login the input bar never opens; the user gets a toast and LoginActivity
			// is started, and the tap is not replayed after logging in.
			if ( NTApplication.isLogin( ) )
			{
				owner.controlBar.setVisibility( View.GONE );
				owner.inputBar.setVisibility( View.VISIBLE );
				// The edit box is cleared and focused each time it opens; InputFocusListener
				// closes the bar again when this focus is lost.
				owner.commentEdit.setText( "" );
				owner.commentEdit.requestFocus( );
				owner.shadeView.setVisibility( View.VISIBLE );
				InputMethodManager inputMethodManager = ( InputMethodManager ) owner.context
						.getSystemService( Context.INPUT_METHOD_SERVICE );
				// toggleSoftInput flips the keyboard state, so it relies on the keyboard being
				// hidden when the bar opens.
				inputMethodManager.toggleSoftInput( 0 , InputMethodManager.HIDE_NOT_ALWAYS );
			}
			else
			{
				Toast.makeText(owner.context, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(owner.context,LoginActivity.class);
				owner.context.startActivity(intent);
			}
		}

		if ( v.getId( ) == owner.backButton.getId( ) )
		{
			Logger.log( "按了返回" );
			// A null article sends the decision to handleBack(); with an article set, the activity
			// is finished directly.
			if ( owner.article == null )
			{
				owner.handleBack( );
			}
			else
			{
				owner.activity.finish( );
			}
		}

		if ( v.getId( ) == owner.displayCommentButton.getId( ) )
		{
			// The comment list opens only when article is null; the current article and appKey
			// travel as intent extras.
			if ( owner.article == null )
			{
				Intent intent = new Intent( );
				intent.setClass( owner.context , CommentActivity.class );
				intent.putExtra( "article" , owner.getArticle( ) );
				intent.putExtra( "appKey" , owner.appKey );
				owner.context.startActivity( intent );
			}
		}

		if ( v.getId( ) == owner.favoriteButton.getId( ) )
		{
			if ( NTApplication.isLogin( ) )
			{
				// The local collected set decides the request: a collected id sends code 10 with
				// only the id, otherwise code 2 sends the whole bean; the matching callback then
				// updates that set and the icon.
				if ( FloatPromptManager.getInstance( owner.context ).isCollected( owner.getArticle( ).getArticleId( ) ) )
				{
					RequestTask.start( owner.context , 10 , true , owner.getArticle( ).getArticleId( ) , new CancelCollectCallback( this ) );
				}
				else
				{
					RequestTask.start( owner.context , 2 , true , owner.getArticle( ) , new CollectCallback( this ) );
				}
			}
			else
			{
				Toast.makeText(owner.context, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(owner.context,LoginActivity.class);
				owner.context.startActivity(intent);
			}
		}
		if ( v.getId( ) == owner.shareButton.getId( ) )
		{
			ArticleBean articleBean = owner.getArticle( );
			// The share-info fetch is a blocking network call, so it runs on its own thread and
			// the popup is shown later through uiHandler.
			new Thread( new ShareInfoFetcher( this , articleBean ) ).start( );
		}
		if ( v.getId( ) == owner.cancelText.getId( ) )
		{
			// Restores the control bar and hides the input bar and shade, the same three steps
			// InputFocusListener and CommentSubmitCallback use.
			owner.controlBar.setVisibility( View.VISIBLE );
			owner.inputBar.setVisibility( View.GONE );
			owner.shadeView.setVisibility( View.GONE );
		}
		if ( v.getId( ) == owner.submitText.getId( ) )
		{
			String commentStr = owner.commentEdit.getText( ).toString( );
			// Empty text shows a toast and sends nothing.
			if ( TextUtils.isEmpty( commentStr ) )
			{
				Toast.makeText( owner.context , "提交的信息是否为空" , Toast.LENGTH_SHORT ).show( );
			}
			else
			{
				ArticleBean articleBean = owner.getArticle( );
				// The comment travels in the bean's content field; the raw string is also handed
				// to the callback so it can show the comment locally on success.
				articleBean.setContent( commentStr );
				RequestTask.start( owner.context , 1 , true , articleBean , new CommentSubmitCallback( this , commentStr ) );
			}
		}
	}


}
