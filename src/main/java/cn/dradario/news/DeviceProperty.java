/*
 * Data holder for the device and app details that AppEnvironment collects. It has a compact JSON
 * form keyed "a" to "n" and a readable toString for logging. toJson and parseJson use the same key
 * for each field.
 */
package cn.dradario.news;

import org.json.JSONObject;

public class DeviceProperty  implements JsonParsable {
	private static final long serialVersionUID = 2947996257106894669L;
	public String product;//型号
	public String imsi;
	public String imei;
	/**
	 * Holds the app's versionCode from its package info, not the OS version, which sits in
	 * buildVersionCode.
	 */
	public int version;//版本
	public String versionName;
	public String deviceSn;
	public String mac;
	/**
	 * Stores densityDpi from the display metrics, for example 480, not a scale factor.
	 */
	public int density;
	public int screenWidthPx;
	public int screenHeightPx;
	public String networkName;
	public int buildVersionCode;//Build.VERSION.SDK_INT
	public String buildVersionName;//Build.VERSION.SDK
	public String channel;
	
	@Override
	public String getKey() {
		return "c";
	}
	@Override
	public boolean parseJson(JSONObject json) {
		boolean success=false;
		try {
			// Each field is read only when its key is present and not JSON null; otherwise strings
			// become null and ints 0.
			product= json.isNull("a")?null:json.getString("a");
			imsi=json.isNull("b")?null:json.getString("b");
			imei= json.isNull("c")?null:json.getString("c");
			version= json.isNull("d")?0:json.getInt("d");
			versionName= json.isNull("e")?null:json.getString("e");
			density= json.isNull("f")?0:json.getInt("f");
			screenWidthPx= json.isNull("g")?0:json.getInt("g");
			screenHeightPx= json.isNull("h")?0:json.getInt("h");
			networkName= json.isNull("i")?null:json.getString("i");
			deviceSn= json.isNull("j")?null:json.getString("j");
			mac= json.isNull("k")?null:json.getString("k");
			buildVersionCode= json.isNull("l")?0:json.getInt("l");
			buildVersionName= json.isNull("m")?null:json.getString("m");
			// channel alone defaults to an empty string, so a null channel written by toJson reads
			// back as "" rather than null.
			channel=  json.isNull("n")?"":json.getString("n");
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
			// Null string fields go to put as they are; org.json drops the key for a null value,
			// and parseJson then reads it as absent.
			json.put("a", product);
			json.put("b", imsi);
			json.put("c", imei);
			json.put("d", version);
			json.put("e", versionName);
			json.put("f", density);
			json.put("g", screenWidthPx);
			json.put("h", screenHeightPx);
			json.put("i", networkName);
			json.put("j", deviceSn);
			json.put("k", mac);
			json.put("l", buildVersionCode);
			json.put("m", buildVersionName);
			json.put("n", channel);
		} catch (Exception e) {
			json=null;
		}
		return json;
	}
	@Override
	public String toString() {
		return "DeviceProperty [product=" + product + ", imsi=" + imsi + ", imei=" + imei + ", version=" + version
				+ ", versionName=" + versionName + ", density=" + density + ", screenWidthPx=" + screenWidthPx
				+ ", screenHeightPx=" + screenHeightPx + ", networkName=" + networkName + ", deviceSn=" + deviceSn
				+ ", mac=" + mac + ", buildVersionCode=" + buildVersionCode + ", buildVersionName=" + buildVersionName + ", channel=" + channel + "]";
	}
	

}
