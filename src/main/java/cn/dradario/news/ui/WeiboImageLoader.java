/*
 * Worker-thread step of a Weibo share: it fetches imageUrl into the popup's shared thumbnail, or
 * sets it to null when imageUrl is empty, then posts WeiboRegisterTask to the handler. An
 * IOException prints the trace, and nothing is shared.
 */
package cn.dradario.news.ui;

import android.os.Handler;

import cn.dradario.news.ImageUtils;

import java.io.IOException;

class WeiboImageLoader implements Runnable 
{
	final ShareItemClickListener itemListener;
	private final Handler handler;
	
	WeiboImageLoader(ShareItemClickListener itemListener, Handler handler) 
	{
		this.itemListener = itemListener;
		this.handler = handler;
	}

	public void run() 
	{
		try 
		{
			if (itemListener.popupWindow.imageUrl.equals("")) {
				itemListener.popupWindow.thumbnail = null;
			}
			else {
				itemListener.popupWindow.thumbnail = ImageUtils.loadBitmap(itemListener.popupWindow.imageUrl);
			}
			handler.post(new WeiboRegisterTask(this));
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
}
