/*
 * Pairs a result code with a description, written under "a" and "b", with entry key "b". parseJson
 * has no defaults, so both keys are required.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class ResultInfo  implements JsonParsable {
	private static final long serialVersionUID = 5829705038873373647L;
	public int resultCode;
	public String desc;
	@Override
	public String getKey() {
		return "b";
	}

	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			// If "a" reads but "b" is missing, resultCode is already set when the method returns
			// false.
			resultCode=json.getInt("a");
			desc= json.getString("b");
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
			json.put("a", resultCode);
			json.put("b", desc);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}

}
