/*
 * Reads two device identifiers through platform services. Each method returns null when the
 * service gives none.
 */
package cn.dradario.news;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.security.MessageDigest;

public class DeviceUtils {

	/**
	 * MD5 (lower-case hex) of the device id, Settings.Secure.ANDROID_ID; null when there is none.
	 */
	public static String getIdMd5(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			return null;
		}
		try {
			// The id is hashed as UTF-8 bytes. Checked exceptions from the algorithm lookup and
			// the charset are rethrown unchecked.
			byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte into 0–255; for example, -1 becomes 255,
				// written as ff. Each byte gives two digits, so the 16 digest bytes give 32
				// characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The Wi-Fi MAC address as WifiManager reports it; null without connection info.
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info != null ? info.getMacAddress() : null;
	}
}
