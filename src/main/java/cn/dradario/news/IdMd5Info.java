/*
 * DeviceInfo tagged "idmd5" whose readValue asks DeviceUtils.getIdMd5 for a fresh value on each
 * call.
 */
package cn.dradario.news;

import android.content.Context;

public class IdMd5Info extends DeviceInfo {

	private static final String TYPE = "idmd5";

	private Context context;
	
	public IdMd5Info(Context context) {
		super(TYPE);
		this.context = context;
	}

	@Override
	public String readValue() {
		return DeviceUtils.getIdMd5(context);
	}
	
}
