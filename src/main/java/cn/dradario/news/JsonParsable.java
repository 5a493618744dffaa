/*
 * Contract for types that read and write themselves as a JSONObject and name their entry key; it
 * extends Serializable so instances can be serialized.
 */
package cn.dradario.news;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonParsable extends Serializable {
	  String getKey();
	  boolean parseJson(JSONObject json);
	  Object  toJson();
}
