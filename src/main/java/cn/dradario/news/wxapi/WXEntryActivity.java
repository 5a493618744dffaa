/*
 * Receives what WeChat returns after an authorization or share request and starts the login chain.
 * onCreate builds the API object and hands it the launching intent, which leads to onResp. A
 * successful auth response gives a code, and AccessTokenTask trades that code for a token on a
 * worker thread. getUserMesg then fetches the profile on that same thread and posts a LoginTask to
 * the Handler created in onCreate. The activity finishes after every response, while the worker
 * thread keeps running.
 */
package cn.dradario.news.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.dradario.news.ApiEndpoints;
import cn.dradario.news.HttpUtil;
import cn.dradario.news.UserAccount;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI mApi;
	/**
	 * Created in onCreate on the main thread, so posted tasks run on the main looper.
	 */
	Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApi = WXAPIFactory.createWXAPI(this,  ApiEndpoints.WECHAT_APP_ID, true);
		// Parses the WeChat result carried by the launching intent and reports it back through
		// onReq or onResp on this object.
		mApi.handleIntent(getIntent(), this);
		
		handler = new Handler();
	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
	
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "操作被拒绝", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "操作取消", Toast.LENGTH_SHORT).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if (resp.getType() == 1) { // 授权登录
				SendAuth.Resp wxresp = (SendAuth.Resp) resp;
				if (wxresp != null ) {
					String code = wxresp.code;//授权成功返回的code
					getAccessToken(code);				
				}
			}
			if (resp.getType() == 2) { // 分享消息
				Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			Toast.makeText(this, "操作失败",Toast.LENGTH_SHORT).show();
			break;
		}
		// Called on every branch, including denial, cancel and unknown codes; the token request
		// already started keeps running.
		finish();
	}
	

	/**
	 * 获取access_token
	 */
	private void getAccessToken(final String code) {
		// The token and profile requests block, so they run on a new thread rather than the main
		// thread.
		new Thread(new AccessTokenTask(WXEntryActivity.this, code)).start();
	}

	
	
	/**
	 * 获取个人信息
	 */
	final void getUserMesg(final String accessToken, final String openid) {
		// Runs on the AccessTokenTask thread and does not return until the profile request is
		// done.
		String urlPath = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+ "&openid=" + openid;
		try {
			String result=HttpUtil.get(urlPath);
			JSONObject jsonObject = new JSONObject(result);
			
			if (jsonObject!=null) {
				String nickname = jsonObject.getString("nickname");
				String userOpenid = jsonObject.getString("openid");
				int sex = 0;
				// The sex value is compared as text, so a numeric or string 1 or 2 both match; for
				// example a value of 2 gives sex=2, and any other value keeps 0.
				if(jsonObject.get("sex").toString().equals("1")){
					sex=1;
				}else if(jsonObject.get("sex").toString().equals("2")){
					sex=2;
				}
				String headImgUrl=jsonObject.getString("headimgurl");
				UserAccount user = new UserAccount(headImgUrl, nickname, userOpenid, sex, 3, "");
				// The login touches UI, so it is posted back to the main thread instead of running
				// here.
				handler.post(new LoginTask(WXEntryActivity.this, user));
			}
		} catch (Exception e) {
			// Any failure, including a missing nickname, openid, sex or headimgurl key, is only
			// logged and no login happens.
			Log.e("msg", "异常"+e.toString());
		}	
	}
	
	
}
