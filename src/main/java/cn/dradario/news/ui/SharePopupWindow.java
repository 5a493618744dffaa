/*
 * Bottom-sheet popup that shows five share targets in a grid and builds each target's request.
 * showShare must run first, because it stores the title, URL, image URL and summary that the click
 * listener and the send methods read. For WeChat and Weibo, a loader thread first fills the
 * thumbnail field. A task posted back to the click thread's handler then calls shareToWeixin or
 * shareToWeibo, which fall back to the bundled splash logo when the thumbnail is null. The helper
 * listener and task classes reach the package-private fields directly.
 */
package cn.dradario.news.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.R;
import cn.dradario.news.activity.MainActivity;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SharePopupWindow extends PopupWindow {

	private TextView cancelView;
	private GridView gridView;
	Activity activity;
	View contentView;
	String title;
	String targetUrl;
	String imageUrl;
	String summary;
	/**
	 * Filled by a loader thread from imageUrl just before a WeChat or Weibo share; null means the
	 * bundled logo is used instead.
	 */
	Bitmap thumbnail;
	/**
	 * Adapter rows, one map per target with the keys logo and name, in grid-position order.
	 */
	private List<Map<String, Object>> shareItems;
	Tencent tencent;
	
	/**
	 * Parallel to shareLabels: index i gives the icon for label i, and this order fixes the
	 * positions the click listener switches on.
	 */
	private int[] logoResIds = {
		R.drawable.logo_qq, 
		R.drawable.logo_qzone, 
		R.drawable.logo_weixin,
		R.drawable.logo_friendzone,
		R.drawable.logo_weibo
	};
	    
	private String[] shareLabels = { "QQ", "QQ空间", "微信", "朋友圈","微博" };

	public SharePopupWindow(Activity activity) {
		this.activity = activity;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.shareItems = new ArrayList<Map<String, Object>>();
	    this.contentView = layoutInflater.inflate(R.layout.popup_window_view, null);
	    this.gridView = ((GridView)this.contentView.findViewById(R.id.share_gridview));
	    this.cancelView = ((TextView)this.contentView.findViewById(R.id.share_cancel));
	    this.cancelView.setOnClickListener(new CancelClickListener(this));
	    setContentView(this.contentView);
	    // The sheet spans the full width and is only as tall as its content.
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	    setFocusable(true);
	    setAnimationStyle(R.style.mystyle);
	    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    // OutsideTouchListener receives touches on the content view and dismisses the sheet on a
	    // release above it.
	    this.contentView.setOnTouchListener(new OutsideTouchListener(this));
	    // The loop runs over shareLabels.length, so logoResIds must be at least as long; five
	    // labels give grid positions 0 to 4.
	    for (int i = 0; i < this.shareLabels.length; i++) 
	    {
	      Map<String, Object> item = new LinkedHashMap<String, Object>();
	      item.put("logo", Integer.valueOf(this.logoResIds[i]));
	      item.put("name", this.shareLabels[i]);
	      this.shareItems.add(item);
	    }
	    
	    SimpleAdapter adapter = new SimpleAdapter(this.activity, 
	    	this.shareItems, R.layout.popup_window_view_item, new String[] {
	    		"logo", "name"}, new int[] {R.id.share_iv, R.id.share_txt});
	    // Five items in three columns lay out as two rows, three items and then two.
	    this.gridView.setNumColumns(3);
	    this.gridView.setAdapter(adapter);
	    
	    // One QQ SDK instance per popup, which the click listener uses for QQ and Qzone shares.
	    this.tencent = Tencent.createInstance(ApiEndpoints.QQ_APP_ID, this.activity);
	    this.gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}
	
	/**
	 * Stores the share content and then shows the sheet; a later tap shares whatever the most
	 * recent call stored.
	 */
	public void showShare(String targetUrl, 
			String title, 
			String imageUrl, 
			String summary) 
	{
		this.targetUrl = targetUrl;
		this.title = title;
		this.imageUrl = imageUrl;
		this.summary = summary;

		// Anchors the sheet to the bottom edge, centred.
		this.showAtLocation(this.contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Runs on the handler thread after the Weibo loader. It needs MainActivity.mWeiboShareAPI to
	 * be created and registered already, which WeiboRegisterTask does just before calling it.
	 */
	final void shareToWeibo()
	{
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		TextObject textObject = new TextObject();
		String message = "[" + this.title + "](来自资讯宝)" + this.summary;
		
		// 超过70个字符时截断，末尾加上省略号
		if (message.length() > 70) {
			textObject.text = message.substring(0, 70) + "...";
		}
		else {
			textObject.text = message;
		}
		weiboMessage.textObject = textObject;
		// The image object uses the downloaded thumbnail when one is present, while the webpage
		// card uses the bundled logo in every case.
		weiboMessage.imageObject = this.buildImageObject();
		weiboMessage.mediaObject = this.buildWebpageObject();

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博
		AuthInfo authInfo = new AuthInfo(this.activity, 
			ApiEndpoints.WEIBO_APP_KEY, 
			SharePopupWindow.REDIRECT_URL, 
			SharePopupWindow.AUTH_SCOPE);
	    // readAccessToken returns null only for a null context; otherwise stored values that are
	    // missing fall back to empty defaults.
	    Oauth2AccessToken token = SharePopupWindow.readAccessToken(this.activity);
	    String tokenStr = "";
	    if (token != null) {
	    	tokenStr = token.getToken();
	    }
	    
		// WeiboAuthCallback has empty callbacks, so nothing here reacts to success, failure or
		// cancel.
		MainActivity.mWeiboShareAPI.sendRequest(this.activity, 
				request, 
				authInfo, 
				tokenStr, 
				new WeiboAuthCallback(this));
	}
	
	/**
	 * Uses the loaded thumbnail when there is one; otherwise it decodes the bundled splash logo
	 * again on each call.
	 */
	private ImageObject buildImageObject()
	{
		ImageObject imageObject = new ImageObject();
		if (this.thumbnail != null) {
			imageObject.setImageObject(this.thumbnail);
		}
		else {
			Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_logo_splash);
			imageObject.setImageObject(bitmap);
		}
		return imageObject;
	}
	
	/**
	 * Returns prefix followed by the current millisecond count, or only that count when prefix is
	 * null, which is what shareToWeixin passes.
	 */
	private String appendTimestamp(String prefix) {
		if (prefix != null) {
			prefix += System.currentTimeMillis();
		}
		else {
			prefix = String.valueOf(System.currentTimeMillis());
		}
		return prefix;
	}

	/**
	 * scene is the request scene: the share tasks pass 0 for a chat and 1 for Moments. summary
	 * must not be null here.
	 */
	final void shareToWeixin(int scene, Activity activity) {
		// Creates and registers a WeChat API client on each call. If the app is not installed, it
		// shows a toast and sends nothing.
		IWXAPI api = WXAPIFactory.createWXAPI(activity, ApiEndpoints.WECHAT_APP_ID, true);
		api.registerApp(ApiEndpoints.WECHAT_APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(activity, "您还未安装微信客户端", 
				Toast.LENGTH_SHORT).show();
			return;
    	}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = this.targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.title;
		// The description keeps at most 79 characters, so a 120-character summary is cut to its
		// first 79.
		if (this.summary.length() > 79) {
			msg.description = this.summary.substring(0, 79);
		}
		else {
			msg.description = this.summary;
		}
		if (this.thumbnail != null) {
			// Scales the thumbnail to 120 by 120 pixels; when a new bitmap is made, the full-size
			// one is recycled to free its memory.
			Bitmap bmp = Bitmap.createScaledBitmap(this.thumbnail, 120, 120, true);
			// createScaledBitmap may return the original when it already has the target size
			if (bmp != this.thumbnail) {
				this.thumbnail.recycle();
			}
			msg.setThumbImage(bmp);
		}
		else {
			msg.setThumbImage(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_logo_splash));
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = appendTimestamp(null);
		req.message = msg;
		req.scene = scene;
		api.sendReq(req);
	}
	
	public static final String REDIRECT_URL = "http://www.sina.com";
	public static final String AUTH_SCOPE =
		"email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog,"
				+ "invitation_write";

	/**
	 * Reads the uid, the access and refresh tokens, and the expiry from the com_weibo_sdk_android
	 * preferences into a new token object.
	 */
	public static Oauth2AccessToken readAccessToken(Context context){
		if (null == context) {
			return null;
		}
		
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences preferences = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
		token.setUid(preferences.getString("uid", ""));
		token.setToken(preferences.getString("access_token", ""));
		token.setRefreshToken(preferences.getString("refresh_token", ""));
		token.setExpiresTime(preferences.getLong("expires_in", 0));
		
		return token;
	}
	
	private WebpageObject buildWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		// A fresh GUID on each call identifies the webpage object.
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = this.title;
		mediaObject.description = this.summary;
		
		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_logo_splash));
		mediaObject.actionUrl = this.targetUrl;
		mediaObject.defaultText = this.summary;
		return mediaObject;
	}

}
