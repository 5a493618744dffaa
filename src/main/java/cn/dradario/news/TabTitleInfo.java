/*
 * One tab entry pairing a title with a URL under JSON keys "a" and "b"; TabsInfo builds arrays of
 * these. getKey returns null, and absent keys read back as null.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class TabTitleInfo implements JsonParsable {
	private static final long serialVersionUID = 7200771656434277600L;
	public String title;
	public String url;

	@Override
	public String getKey() {
		return null;
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success = false;
		try {
			title = json.isNull("a") ? null : json.getString("a");
			url = json.isNull("b") ? null : json.getString("b");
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
			json.put("a", title);
			json.put("b", url);
		} catch (Exception e) {
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		return "TabTitleInfo [title=" + title + ", url=" + url + "]";
	}

}
