/*
 * Holds one compile-time constant, a debug flag set to true.
 */
package cn.dradario.news;

public final class Config {
	public static final boolean DEBUG = true;

}
