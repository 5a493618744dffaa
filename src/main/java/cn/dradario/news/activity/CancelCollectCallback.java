/*
 * Handles the reply to the cancel-favorite request started by ArticleActionListener. The reply's
 * "a" field is itself a JSON string whose own "a" must equal "0"; only then is the article id
 * removed from the local collected set, the icon reset, and the collect count from "i" written to
 * the stored user.
 */
package cn.dradario.news.activity;

import android.widget.Toast;

import cn.dradario.news.FloatPromptManager;
import cn.dradario.news.NTApplication;
import cn.dradario.news.R;
import cn.dradario.news.StringCallback;
import cn.dradario.news.UserInfo;
import cn.dradario.news.db.dao.DaoManager;

import org.json.JSONException;
import org.json.JSONObject;

class CancelCollectCallback implements StringCallback
{

	CancelCollectCallback( ArticleActionListener articleActionListener )
	{
		owner = articleActionListener;
	}


	final ArticleActionListener owner;

	@Override
	public void onResult( String result )
	{
		JSONObject root;
		try
		{
			root = new JSONObject( result );
			JSONObject status = new JSONObject( root.getString( "a" ) );
			// Any other status, a missing key or unparsable text all end in the same failure
			// toast.
			if ( status.get( "a" ).toString( ).equals( "0" ) )
			{
				FloatPromptManager.getInstance( owner.owner.context ).removeCollected( owner.owner.getArticle( ).getArticleId( ) );
				owner.owner.favoriteIcon.setImageResource( R.drawable.collect );
				UserInfo userInfo = NTApplication.getUserInfo( );
				userInfo.setCollectCount( root.getInt( "i" ) );
				// The user record is persisted through the DAO before the static userInfo field is
				// cleared, so the stored row carries the new count.
				DaoManager.getInstance( ).getUserDao( ).update( userInfo );
				NTApplication.userInfo = null;

				Toast.makeText( owner.owner.context , "取消成功" , Toast.LENGTH_SHORT ).show( );
			}
			else
			{
				Toast.makeText( owner.owner.context , "取消失败" , Toast.LENGTH_SHORT ).show( );
			}
		}
		catch ( JSONException e )
		{
			Toast.makeText( owner.owner.context , "取消失败" , Toast.LENGTH_SHORT ).show( );
		}
	}


}
