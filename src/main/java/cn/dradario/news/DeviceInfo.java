/*
 * Subclasses supply readValue. type is fixed at construction and visible to them.
 */
package cn.dradario.news;

/**
 * One value read from the device, named by its type ("serial", "idmd5", "mac").
 */
public abstract class DeviceInfo {

	protected final String type;

	public DeviceInfo(String type) {
		this.type = type;
	}

	public abstract String readValue();
}
