/*
 * Describes an available update: version code and name, description, download URL and a
 * force-upgrade flag, under "a" to "e". Its entry key "a" is what UpgradeRequest looks up, and all
 * five keys are required for parseJson to return true.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class UpgradeInfo implements JsonParsable {
	private static final long serialVersionUID = 8225763052157982490L;
	public int version;
	public String versionName;
	public String desc;
	public String url;
	public int forceUpgrade;

	@Override
	public String getKey() {
		return "a";
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success = false;
		try {
			version = json.getInt("a");
			versionName = json.getString("b");
			desc = json.getString("c");
			url = json.getString("d");
			forceUpgrade = json.getInt("e");
			success = true;
		} catch (Exception e) {
		}
		return success;
	}

	@Override
	public Object toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("a", version);
			json.put("b", versionName);
			json.put("c", desc);
			json.put("d", url);
			json.put("e", forceUpgrade);
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

}
