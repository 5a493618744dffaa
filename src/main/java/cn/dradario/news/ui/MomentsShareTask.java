/*
 * Runs on the handler's thread after the image load and sends the page to WeChat Moments.
 */
package cn.dradario.news.ui;

class MomentsShareTask implements Runnable 
{
	final MomentsImageLoader loader;
	
	MomentsShareTask(MomentsImageLoader loader) 
	{
		this.loader = loader;
	}

	public void run() 
	{
		// 场景 1：分享到朋友圈
		loader.itemListener.popupWindow.shareToWeixin(1, loader.itemListener.popupWindow.activity);
	}
}
