/*
 * Handles the reply to a submitted comment. On "a" equal to "0" it stores the read count from "k",
 * closes the input bar, and bumps the comment counter; when the footer has an article, the new
 * comment is also inserted at the top of its list with the current time and the handler is sent
 * message 3.
 */
package cn.dradario.news.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.dradario.news.AppInfo;
import cn.dradario.news.NTApplication;
import cn.dradario.news.StringCallback;
import cn.dradario.news.UserInfo;
import cn.dradario.news.db.dao.DaoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class CommentSubmitCallback implements StringCallback
{

	CommentSubmitCallback( ArticleActionListener articleActionListener , String comment )
	{
		owner = articleActionListener;
		content = comment;
	}


	/**
	 * Comment text as submitted, kept so it can be shown without refetching the list.
	 */
	private final String content;
	final ArticleActionListener owner;

	@Override
	public void onResult( String result )
	{
		JSONObject root;
		try
		{
			root = new JSONObject( result );
			// Here "a" is read straight from the top-level object, unlike the nested status in the
			// collect callbacks.
			if ( root.get( "a" ).toString( ).equals( "0" ) )
			{
				UserInfo userInfo = NTApplication.getUserInfo( );
				userInfo.setReadCount( root.getInt( "k" ) );
				DaoManager.getInstance( ).getUserDao( ).update( userInfo );
				NTApplication.userInfo = null;
				owner.owner.controlBar.setVisibility( View.VISIBLE );
				owner.owner.inputBar.setVisibility( View.GONE );
				owner.owner.shadeView.setVisibility( View.GONE );
				Toast.makeText( owner.owner.context , "提交评论成功" , Toast.LENGTH_SHORT ).show( );
				// Only with a non-null article are the footer's items and adapter touched.
				if ( owner.owner.article != null )
				{
					// A second getUserInfo() call after the static field was cleared; email comes
					// from the earlier object, nickname from this one.
					UserInfo reloadedUserInfo = NTApplication.getUserInfo();
					Date date = new Date( System.currentTimeMillis( ) );
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
					AppInfo appInfo = new AppInfo( content , simpleDateFormat.format( date ) , userInfo.getEmail() , reloadedUserInfo.getNickname() );
					// Index 0 puts the newest comment first before the adapter is told to redraw.
					owner.owner.items.add( 0 , appInfo );
					owner.owner.adapter.notifyDataSetChanged( );
					Message message = new Message( );
					message.what = 3;
					owner.owner.handler.sendMessage( message );
				}
				// A hidden counter means no comment count was shown, so it starts at "1";
				// otherwise the label is parsed and incremented, e.g. "4" becomes "5", so the
				// label must hold a plain integer.
				if ( owner.owner.commentNumberText.getVisibility( ) == View.GONE )
				{
					owner.owner.commentNumberText.setVisibility( View.VISIBLE );
					owner.owner.commentNumberText.setText( "1" );
				}
				else
				{
					owner.owner.commentNumberText
							.setText( "" + ( Integer.parseInt( owner.owner.commentNumberText.getText( ).toString( ) ) + 1 ) );
				}

			}
			else
			{
				Toast.makeText( owner.owner.context , "提交评论失败" , Toast.LENGTH_SHORT ).show( );
			}
		}
		catch ( JSONException e )
		{
			Toast.makeText( owner.owner.context , "提交评论失败" , Toast.LENGTH_SHORT ).show( );
		}

	}


}
