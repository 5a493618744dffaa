/*
 * Serializable request data for registration or login, sent through RequestTask by login(). The
 * three-argument constructor builds a login request (actiontype 2) from uid, account type and
 * password. The six-argument one builds a registration request (actiontype 1) and also reads the
 * image at user_head_img_url and keeps it as Base64. The no-argument constructor keeps the field
 * defaults, including actiontype 1.
 */
package cn.dradario.news;

import android.app.Activity;
import android.util.Log;

import java.io.IOException;
import java.io.Serializable;

public class UserAccount implements Serializable {
	private static final long serialVersionUID = -1936004919132799687L;
	private String user_nick="";//用户昵称 
	private String user_uid="";//用户的唯一ID号
	private int sexual=0; //用户性别
	private int accounttype;//账号类型
	private String password = ""; //用户密码
	private String user_headimgbase64="";  //用户的头像的base64 
	private int actiontype =1;//1表示注册   2表示登录
	
	private String user_head_img_url;//用户头像

	public UserAccount() {
		
	}

	// 用户登录
	public UserAccount(String user_uid, int accounttype, String password) {
		this.user_uid = user_uid;
		this.accounttype = accounttype;
		this.password = password;
		this.actiontype=2;
	}

	// 用户注册
	public UserAccount(String user_head_img_url, String user_nick,
			String user_uid, int sexual, int accounttype, String password) {
		this.user_head_img_url =user_head_img_url;
		this.user_nick = user_nick;
		this.user_uid = user_uid;
		this.sexual = sexual;
		this.accounttype = accounttype;
		this.password = password;
		// If reading or encoding the image throws IOException, the error is only logged and
		// user_headimgbase64 stays "". Construction still completes as a registration request.
		try {
			this.user_headimgbase64 = ImageUtils.encodeBase64(ImageUtils.readImage(user_head_img_url));
		} catch (IOException e) {
			Log.e("msg", "异常"+e.toString());
		}
		this.actiontype=1;
	}
	
	public int getActionType()
	{
		return actiontype;
	}
	
	public String getHeadImgBase64()
	{
		return user_headimgbase64;
	}
	public String getPassword()
	{
		return password;
	}
	public int getAccountType()
	{
		return accounttype;
	}
	public String getUserHeadImgUrl()
	{
		return user_head_img_url;
	}
	public String getUserNick()
	{
		return user_nick;
	}
	public String getUserUid()
	{
		return user_uid;
	}
	public int getSexual()
	{
		return sexual;
	}

	public static void login(Activity activity, UserAccount account, int mode) {
		// Passes 3 and true to RequestTask with this account. The reply goes to a
		// LoginResponseHandler, whose mode picks the failure wording: 1 for login, anything else
		// for registration.
		RequestTask.start(activity, 3, true, account, new LoginResponseHandler(activity, mode));
	}
}
