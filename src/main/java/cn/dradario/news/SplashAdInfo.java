/*
 * Describes one splash-screen ad: picture URL, click target, display time, expiry, name and
 * package, serialized under "a" to "h". TYPE_APK and TYPE_WEB give the typeClick values for an APK
 * download and a web page.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class SplashAdInfo implements JsonParsable {
	public static final int TYPE_APK = 2;// apk 下载
	public static final int TYPE_WEB = 3;// WEB显示
	private static final long serialVersionUID = 7879728891113137533L;
	public int id;
	public String urlAdPic;//  图片下载网址
	public long expiredTimeMs;
	public int displayDuration;//显示时间
	public String urlClickAd;//广告链接地址
	public int typeClick;
	public String name;
	public String packageName;

	@Override
	public String getKey() {
		// getKey returns null, and TabsInfo reaches this object through its "f" key.
		return null;
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			id=json.isNull("a")?-1: json.getInt("a");
			urlAdPic=json.isNull("b")?null: json.getString("b");
			expiredTimeMs=json.isNull("c")?0:json.getLong("c");
			// Missing values take defaults: id -1, expiry 0, display duration 4, click type 0, and
			// null for the strings.
			displayDuration=json.isNull("d")?4:json.getInt("d");
			urlClickAd=json.isNull("e")?null: json.getString("e");
			typeClick=json.isNull("f")?0: json.getInt("f");
			name=json.isNull("g")?null: json.getString("g");
			packageName=json.isNull("h")?null:json.getString("h");
			success=true;
		} catch (Exception e) {	
		}
		return success;
	}

	@Override
	public Object toJson() {
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("a", id);
			json.put("b", urlAdPic);
			json.put("c", expiredTimeMs);
			json.put("d", displayDuration);
			json.put("e", urlClickAd);
			json.put("f", typeClick);
			json.put("g", name);
			json.put("h", packageName);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}

}
