/*
 * Shows the share popup on the UI thread from the fetched share-info JSON.
 */
package cn.dradario.news.activity;

import cn.dradario.news.Logger;
import cn.dradario.news.ui.SharePopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoPoster implements Runnable
{

	ShareInfoPoster( ShareInfoFetcher shareInfoFetcher , String result )
	{
		owner = shareInfoFetcher;
		json = result;
	}


	final ShareInfoFetcher owner;
	private final String json;

	public void run( )
	{
		Logger.log( json );
		try
		{
			JSONObject root = new JSONObject( json );
			// The popup is attached to BaseActivity.currentActivity, whatever screen is in front
			// when this runs.
			SharePopupWindow sharePopupWindow = new SharePopupWindow( BaseActivity.currentActivity );
			// All four keys are required; a missing key or malformed text only prints a stack
			// trace and no popup appears.
			sharePopupWindow.showShare( root.getString( "articleUrl" ) , root.getString( "articleTitle" ) , root.getString( "pic" ) ,
					root.getString( "summary" ) );
		}
		catch ( JSONException e )
		{
			e.printStackTrace( );
		}
	}


}
