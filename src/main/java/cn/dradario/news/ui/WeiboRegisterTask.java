/*
 * On the handler's thread, creates and registers the Weibo share API in the static MainActivity
 * field, then calls shareToWeibo, which reads that field, so this order is required.
 */
package cn.dradario.news.ui;

import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.activity.MainActivity;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;

class WeiboRegisterTask implements Runnable 
{
	final WeiboImageLoader loader;
	
	WeiboRegisterTask(WeiboImageLoader loader) 
	{
		this.loader = loader;
	}

	public void run()
	{
		MainActivity.mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(loader.itemListener.popupWindow.activity, ApiEndpoints.WEIBO_APP_KEY);
		MainActivity.mWeiboShareAPI.registerApp();
		loader.itemListener.popupWindow.shareToWeibo();
	}
}
