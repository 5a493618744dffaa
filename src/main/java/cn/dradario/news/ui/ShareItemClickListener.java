/*
 * Handles a tap on the share grid by position, in the same order as the popup's labels. Positions
 * 0 and 1 call the QQ SDK at once. Positions 2 to 4 start a thread that downloads the thumbnail
 * and then posts the share back through a Handler. The popup is dismissed after every tap, before
 * any of those threads finish.
 */
package cn.dradario.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ShareItemClickListener implements AdapterView.OnItemClickListener 
{
	final SharePopupWindow popupWindow;

	ShareItemClickListener(SharePopupWindow popupWindow) 
	{
		this.popupWindow = popupWindow;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// QQ分享
		if (position == 0) 
		{
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", this.popupWindow.title);
			params.putString("summary", this.popupWindow.summary);
			params.putString("targetUrl", this.popupWindow.targetUrl);
			params.putString("imageUrl", this.popupWindow.imageUrl);
			params.putString("appName", "资讯宝");
			params.putString("cflag", "");
			this.popupWindow.tencent.shareToQQ(this.popupWindow.activity, params, null);
		}
		
		// QQ空间分享
		if (position == 1) 
		{
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", popupWindow.title);
			params.putString("summary", popupWindow.summary);
			params.putString("targetUrl", popupWindow.targetUrl);
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(popupWindow.imageUrl);
			// Qzone expects a list of image URLs, so this one-element list holds only imageUrl.
			params.putStringArrayList("imageUrl", imageUrls);
			params.putInt("cflag", 1);
			popupWindow.tencent.shareToQzone(popupWindow.activity, params, null);
		}
		
		// 微信好友分享
		if (position == 2) 
		{
			// The no-argument Handler binds to the Looper of the thread running onItemClick, so
			// the task posted after the download runs there, not on the worker thread.
			Handler handler = new Handler();
			new Thread(new WeChatImageLoader(this, handler)).start();
		}
		
		// 微信朋友圈分享
		if (position == 3) 
		{
			Handler handler = new Handler();
			new Thread(new MomentsImageLoader(this, handler)).start();
		}

		// 微博分享
		if (position == 4) 
		{
			Handler handler = new Handler();
			new Thread(new WeiboImageLoader(this, handler)).start();
		}

		this.popupWindow.dismiss();
	}
}
