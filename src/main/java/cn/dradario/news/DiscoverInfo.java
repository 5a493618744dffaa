/*
 * Holds four URL strings and maps them to JSON keys "a" to "d" in both directions. getKey returns
 * null, and TabsInfo reaches this object through its own "d" key.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class DiscoverInfo implements JsonParsable {
	private static final long serialVersionUID = -299938246728804269L;
	public String urlZhuShou;
	public String urlAppRecommend;
	public String urlShopping;
	public String urlGame;
	@Override
	public String getKey() {
		return null;
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			// An absent or JSON-null key leaves the matching URL null instead of failing the
			// parse.
			urlZhuShou=json.isNull("a")?null:json.getString("a");
			urlAppRecommend=json.isNull("b")?null:json.getString("b");
			urlShopping=json.isNull("c")?null:json.getString("c");
			urlGame=json.isNull("d")?null:json.getString("d");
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
			json.put("a", urlZhuShou);
			json.put("b", urlAppRecommend);
			json.put("c", urlShopping);
			json.put("d", urlGame);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}

	@Override
	public String toString() {
		return "FaXianInfo [urlZhuShou=" + urlZhuShou + ", urlAppRecommend=" + urlAppRecommend + ", urlShopping="
				+ urlShopping + ", urlGame=" + urlGame + "]";
	}

}
