/*
 * Worker-thread step of a Moments share: it fetches imageUrl into the popup's shared thumbnail, or
 * sets it to null when imageUrl is empty, then posts MomentsShareTask to the handler. An
 * IOException prints the trace, and nothing is shared.
 */
package cn.dradario.news.ui;

import android.os.Handler;

import cn.dradario.news.ImageUtils;

import java.io.IOException;

class MomentsImageLoader implements Runnable 
{
	final ShareItemClickListener itemListener;
	private final Handler handler;

	MomentsImageLoader(ShareItemClickListener itemListener, Handler handler) 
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
			handler.post(new MomentsShareTask(this));
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
}
