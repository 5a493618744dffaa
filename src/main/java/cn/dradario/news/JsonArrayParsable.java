/*
 * Counterpart of JsonParsable for values stored as a JSONArray rather than a JSONObject.
 */
package cn.dradario.news;

import org.json.JSONArray;

public interface JsonArrayParsable  {
	  String getKey();
	  boolean parseJson(JSONArray json);
	  Object  toJson();
}
