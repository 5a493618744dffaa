/*
 * Carries a feedback message with name, mobile and email, written under "a" to "d" and read back
 * the same way, with "g" as its entry key. Any absent or JSON-null key reads back as null.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class FeedbackInfo implements JsonParsable {
	private static final long serialVersionUID = 8549070323695177792L;
	public  String name;
	public  String mobile;
	public  String email;
	public  String message;
	@Override
	public String getKey() {
		return "g";
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			name=json.isNull("a")?null:json.getString("a");
			mobile=json.isNull("b")?null:json.getString("b");
			email=json.isNull("c")?null:json.getString("c");
			message=json.isNull("d")?null:json.getString("d");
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
			json.put("a", name);
			json.put("b", mobile);
			json.put("c", email);
			json.put("d", message);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}

}
