/*
 * Appends three query parameters to a URL: ud, a Base64 device signature; ts, the current time in
 * milliseconds; and tk, an MD5 hex token over the app key and that same timestamp.
 * buildDeviceSignature reads AppEnvironment's shared DeviceProperty, so AppEnvironment.init must
 * have run first.
 */
package cn.dradario.news;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlSigner {
	public static String buildSignedUrl(final String baseUrl, final String appKey) {
		StringBuilder url = new StringBuilder(baseUrl);
		// Each parameter is appended with a leading "&", so baseUrl must already hold a query
		// string.
		url.append("&ud=").append(buildDeviceSignature());
		// One timestamp feeds both ts and the token, for example key k at 1000 gives tk =
		// md5("k-1000").
		long timestamp = System.currentTimeMillis();
		url.append("&ts=").append(timestamp);
		url.append("&tk=").append(computeToken(appKey, timestamp));
		Logger.logTagged("链接", url);
		return url.toString();
	}

	public static String computeToken(final String appKey, final long timestamp) {
		return md5(appKey + "-" + timestamp);
	}

	public static String buildDeviceSignature() {
		DeviceProperty device = AppEnvironment.getDeviceProperty();
		Logger.log(device);
		StringBuilder builder = new StringBuilder();
		// Seven fields are joined by "||" in a fixed order: imei, empty, mac, empty, model, SDK
		// name and operator code. Null values print as "null", and the empty slots keep the later
		// positions in place.
		builder.append(device.imei).append("||");
		builder.append("").append("||");
		builder.append(device.mac).append("||");
		builder.append("").append("||");
		builder.append(device.product).append("||");
		builder.append(device.buildVersionName).append("||");
		builder.append(getOperatorCode(device.imsi));
		String signature = builder.toString();
		Logger.log(signature);
		return Base64.encodeToString(signature.getBytes(), Base64.NO_WRAP);
	}

	/**
	 * Maps the IMSI's first five digits to 1, 2 or 3 for three pairs of prefixes, so "46001..."
	 * gives 2. A null IMSI, one shorter than five characters, or any other prefix gives 0.
	 */
	private static int getOperatorCode(final String imsi) {
		int result = 0;
		if (imsi != null && imsi.length() >= 5) {
			String code = imsi.substring(0, 5);

			if ("46000".equals(code) || "46007".equals(code)) {
				result = 1;
			} else if ("46001".equals(code) || "46006".equals(code)) {
				result = 2;
			} else if ("46003".equals(code) || "46005".equals(code)) {
				result = 3;
			}
		}

		return result;
	}

	/**
	 * MD5加密
	 */
	public static String md5(final String text) {
		MessageDigest msgDigest;
		try {
			msgDigest = MessageDigest.getInstance("MD5");
			msgDigest.update(text.getBytes("utf-8"));
			byte[] bytes = msgDigest.digest();
			StringBuffer sb = new StringBuffer("");
			// Each byte becomes two lowercase hex digits, giving 32 characters. Negative bytes are
			// shifted into 0..255 and values under 16 get a leading zero, so -1 becomes "ff" and
			// 10 becomes "0a".
			for (int offset = 0; offset < bytes.length; offset++) {
				int i = bytes[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(i));
			}
			msgDigest.reset();

			return sb.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return text;
	}
}
