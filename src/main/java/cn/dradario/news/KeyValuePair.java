/*
 * Immutable pair of a string key and a string value, both set once by the constructor.
 */
package cn.dradario.news;

public class KeyValuePair {

	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public String getKey() {
		return key;
	}

}
