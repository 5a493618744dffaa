/*
 * Builds one AdvertBehaviorRequest per status, adds the status as its parameter and executes it.
 */
package cn.dradario.news;

/**
 * Reports an ad event (display, click, download, install) to the server.
 */
public class AdStateStore {

	public static void report(AdStatus status) {
		AdvertBehaviorRequest request = new AdvertBehaviorRequest();
		request.addParam(status);
		request.execute();
	}
}
