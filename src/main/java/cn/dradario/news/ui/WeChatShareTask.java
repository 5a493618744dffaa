/*
 * Runs on the handler's thread after the image load and sends the page to a WeChat chat.
 */
package cn.dradario.news.ui;

class WeChatShareTask implements Runnable 
{
	final WeChatImageLoader loader;
	
	WeChatShareTask(WeChatImageLoader loader) 
	{
		this.loader = loader;
	}

	public void run()
	{
		// 场景 0：分享给微信好友
		loader.itemListener.popupWindow.shareToWeixin(0, loader.itemListener.popupWindow.activity);
	}
}
