/*
 * DeviceInfo tagged "serial" returning Build.SERIAL on Gingerbread and later, and null on older
 * releases.
 */
package cn.dradario.news;

import android.os.Build;

public class SerialInfo extends DeviceInfo {
	
	private static final String TYPE = "serial";

	public SerialInfo() {
		super(TYPE);
	}

	@Override
	public String readValue() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Build.SERIAL : null;
	}
	
}
