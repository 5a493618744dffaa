/*
 * Holds one ad event (id, state, type) and converts it to and from a JSONObject under keys "a",
 * "b" and "c"; the constants give the state and type values, and getKey supplies "e" as its entry
 * name.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class AdStatus  implements JsonParsable {
	 public static final int state_display=0;//可点击，展示
	 public static final int state_click=1;//点击
	 public static final int state_start_download=2;//开始下载
	 public static final int state_download_complete=3;//下载完成
	 public static final int state_install=4;//安装
	 public static final int TYPE_SPLASH=1;//开屏广告
	 public static final int TYPE_APK_FAXIAN=2;//发现页APK
	 public static final int TYPE_92APK=3;//92应用中APK广告
	 public static final int TYPE_GALLERY=4;//焦点图	 
	private static final long serialVersionUID = 2966841269224194411L;
	public int id;
	public int state;
	public int type;
	@Override
	public String getKey() {
		return "e";
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			// A missing or JSON-null "a" or "b" becomes -1 and a missing "c" becomes 0; a value
			// that is not an int throws, and the method returns false while keeping any fields
			// already set.
			id=json.isNull("a")?-1:json.getInt("a");
			state=json.isNull("b")?-1:json.getInt("b");
			type=json.isNull("c")?0:json.getInt("c");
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
			json.put("b", state);
			json.put("c", type);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}

}
