/*
 * DeviceInfo tagged "mac" that reads the address through DeviceUtils each time readValue is
 * called.
 */
package cn.dradario.news;

import android.content.Context;

public class MacAddressInfo extends DeviceInfo {

	private static final String TYPE = "mac";
	
	private Context context;

	public MacAddressInfo(Context context) {
		super(TYPE);
		this.context = context;
	}

	@Override
	public String readValue() {
		String mac = null;
		// Any exception from the lookup is swallowed, so the caller gets null instead.
		try {
			mac = DeviceUtils.getMacAddress(context);
		} catch (Exception e) {
		}

		return mac;
	}
	
}
