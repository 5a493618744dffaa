/*
 * Parses the tab configuration: four TabTitleInfo arrays under "a", "b", "c" and "g", a
 * DiscoverInfo under "d", an app key under "e" and an optional SplashAdInfo under "f".
 * parseTabArray and toJsonArray convert each tab array in each direction, while the nested objects
 * use their own parseJson and toJson. getKeyName gives "tabs", separate from the entry key "d"
 * that getKey returns.
 */
package cn.dradario.news;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabsInfo implements JsonParsable {
	private static final long serialVersionUID = 2688093850442184903L;
	public TabTitleInfo[] xinwenInfos;
	public TabTitleInfo[] zhazhiInfos;
	public TabTitleInfo[] zhimeitiInfos;
	public TabTitleInfo[] gouwuInfos;
	public DiscoverInfo faxianInfo;
	public String appKey;
	public SplashAdInfo splashAdInfo;

	@Override
	public String getKey() {
		return "d";
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success = false;
		try {
			// An absent or JSON-null key leaves its field untouched, so a reused instance keeps
			// older values.
			if (!json.isNull("a")) {
				xinwenInfos = parseTabArray(json, "a");
			}
			if (!json.isNull("b"))
				zhazhiInfos = parseTabArray(json, "b");
			if (!json.isNull("c"))
				zhimeitiInfos = parseTabArray(json, "c");
			if (!json.isNull("d")) {
				faxianInfo = new DiscoverInfo();
				// The nested parseJson results are ignored, but a non-object value at "d" or "f"
				// throws and makes the whole parse return false.
				faxianInfo.parseJson(json.getJSONObject("d"));
			}
			appKey = json.isNull("e") ? "" : json.getString("e");
			if(!json.isNull("f")){
				splashAdInfo = new SplashAdInfo();
				splashAdInfo.parseJson(json.getJSONObject("f"));
			}
			if (!json.isNull("g"))
				gouwuInfos = parseTabArray(json, "g");

			// Success rests only on the "g" array: a response without it, or with a bad one,
			// returns false even when the other tabs parsed.
			if (gouwuInfos != null) {
				success = true;
			}
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * Returns null instead of throwing when the key holds no array or an element is not an object,
	 * so a bad "a", "b" or "c" just leaves that field null.
	 */
	private TabTitleInfo[] parseTabArray(JSONObject json, String key) {
		TabTitleInfo[] array;
		try {
			JSONArray ja = json.getJSONArray(key);
			int length = ja.length();
			array = new TabTitleInfo[length];
			for (int i = 0; i < length; i++) {
				JSONObject node = ja.getJSONObject(i);
				array[i] = new TabTitleInfo();
				array[i].parseJson(node);
			}
			return array;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * A null array yields null, which JSONObject.put drops as a missing key.
	 */
	private JSONArray toJsonArray(TabTitleInfo[] array) {
		if (array != null)
			try {
				JSONArray json = new JSONArray();
				for (int i = 0; i < array.length; i++) {
					Object value = array[i].toJson();
					json.put(i, value);
				}

				return json;
			} catch (Exception e) {
			}
		return null;
	}

	@Override
	public Object toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("a", toJsonArray(xinwenInfos));
			json.put("b", toJsonArray(zhazhiInfos));
			json.put("c", toJsonArray(zhimeitiInfos));
			// faxianInfo must be non-null here, otherwise the call throws and toJson returns null;
			// splashAdInfo, by contrast, is checked before use.
			json.put("d", faxianInfo.toJson());
			json.put("e", appKey);
			json.put("f", splashAdInfo==null?null:splashAdInfo.toJson());
			json.put("g", toJsonArray(gouwuInfos));
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		return "Tabs [xinwenInfos=" + Arrays.toString(xinwenInfos) + ", zhazhiInfos=" + Arrays.toString(zhazhiInfos)
				+ ", zhimeitiInfos=" + Arrays.toString(zhimeitiInfos) + ", gouwuInfos="
				+ Arrays.toString(gouwuInfos) + ", faxianInfo=" + faxianInfo + "]";
	}

	public static String getKeyName() {
		return "tabs";
	}

	public TabTitleInfo[] getXinwenInfos() {
		return xinwenInfos;
	}

	
}
