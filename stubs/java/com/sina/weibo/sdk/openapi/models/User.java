// Stand-in for the Weibo SDK's User: a Weibo user profile read from its JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String id;
	public String screen_name;
	public String profile_image_url;
	public String gender;

	/** The user in the JSON text, or null when it holds none. */
	public static User parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!object.has("id"))
				return null;
			// Reads four fields; the SDK's User fills many more.
			User user = new User();
			user.id = object.getString("id");
			user.screen_name = object.optString("screen_name", "");
			user.profile_image_url = object.optString("profile_image_url", "");
			user.gender = object.optString("gender", "n");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
