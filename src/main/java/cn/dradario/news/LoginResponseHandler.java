/*
 * Handles the string reply to a login or registration request. The reply's "b" member is parsed as
 * a status object. When its "a" is 0, the "h" member becomes a UserInfo that is saved through
 * DaoManager, and the activity finishes with result LoginActivity.LoginId. Any other code, or
 * malformed JSON, shows a short toast instead.
 */
package cn.dradario.news;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import cn.dradario.news.activity.LoginActivity;
import cn.dradario.news.db.dao.DaoManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseHandler implements StringCallback {
	private final Activity activity;
	private final int mode;

	LoginResponseHandler(Activity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onResult(String response) {
		try {
			JSONObject result = new JSONObject(response);
			JSONObject status = new JSONObject(result.getString("b"));

			Object code = status.get("a");
			// Comparing toString() accepts both a numeric 0 and the string "0".
			if (code.toString().equals("0")) {
				JSONObject data = new JSONObject(result.getString("h"));
				int id = data.getInt("i");
				String avatarUrl = URLDecoder.decode(data.getString("e"));
				int championPoint = data.getInt("f");
				int collectCount = data.getInt("g");
				String nick = URLDecoder.decode(data.getString("d"));
				int type = data.getInt("a");
				int commentCount = data.getInt("h");
				String username = data.getString("b");
				String address = data.getString("l");
				String tel = username;
				// type 1: mask the middle digits of the phone number
				if (type == 1) {
					// For example, "13812345678" becomes "138" + "*******" + "5678" =
					// "138*******5678". The username must have at least seven characters here, or
					// substring throws.
					tel = tel.substring(0, 3) + "*******" + tel.substring(7);
				}
				
				UserInfo userInfo = new UserInfo(nick, id, type, commentCount, collectCount, avatarUrl, championPoint, tel, address);
				DaoManager.getInstance().getUserDao().save(userInfo);
				activity.setResult(LoginActivity.LoginId, new Intent());
				activity.finish();
			} else {
				// mode 1 selects the login wording and any other value the registration wording,
				// followed by the status object's "b" text.
				String toast = (mode == 1 ? "登录失败," : "注册失败,") + status.getString("b");
				Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException ex) {
			Log.e("msg", "异常" + ex.toString());
			Toast.makeText(activity, mode == 1 ? "登录失败" :"注册失败", Toast.LENGTH_SHORT).show();
		}
	}
}
