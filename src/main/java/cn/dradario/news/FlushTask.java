/*
 * Calls flush on the owner's tracker each time a() runs.
 */
package cn.dradario.news;

class FlushTask extends com.umeng.analytics.g {

	final AnalyticsManager owner;

	FlushTask(AnalyticsManager owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.tracker.flush();
	}

}
