/*
 * Runs on a worker thread to trade a WeChat authorization code for an access token and openid,
 * then passes both to WXEntryActivity.getUserMesg on the same thread.
 */
package cn.dradario.news.wxapi;

import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.HttpUtil;
import cn.dradario.news.Logger;

import org.json.JSONObject;

class AccessTokenTask implements Runnable{
	private final String code;
	final WXEntryActivity activity;
	
	AccessTokenTask(WXEntryActivity activity, String code){
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		// The code is the one-time value from the SendAuth response, and the app id and secret
		// come from ApiEndpoints.
		String urlPath="https://api.weixin.qq.com/sns/oauth2/access_token?" +
				"appid="+ ApiEndpoints.WECHAT_APP_ID+"&secret="+ ApiEndpoints.WX_APP_SECRET+"&code="+code+"&grant_type=authorization_code";
		// 日志中不输出secret
		Logger.log("请求"+urlPath.replace("&secret="+ ApiEndpoints.WX_APP_SECRET, "&secret=***"));
		try {
			// Any network or JSON failure, including a missing openid or access_token key, is only
			// logged, so the login stops without telling the user.
			String result=HttpUtil.get(urlPath);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject!=null) {
				String openid = jsonObject.getString("openid").trim();
				String accessToken = jsonObject.getString("access_token").trim();
				
				// getUserMesg makes its own blocking request on this same worker thread.
				activity.getUserMesg(accessToken, openid);
			}

		} catch (Exception e) {
			Logger.log("异常"+e.toString());
		}
	}

}
