/*
 * Task carrying one event, which a() submits to whichever tracker the owner holds when it runs.
 */
package cn.dradario.news;

class SubmitTask extends com.umeng.analytics.g {

	final AnalyticsManager owner;
	final AnalyticsEvent event;

	SubmitTask(AnalyticsManager owner, AnalyticsEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void a() {
		owner.tracker.submit(event);
	}

}
