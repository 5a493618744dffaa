/*
 * Task whose a() calls stop() on whichever tracker the owner holds at that moment.
 */
package cn.dradario.news;

//结束
class StopTask extends com.umeng.analytics.g {

	final AnalyticsManager owner;

	StopTask(AnalyticsManager owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.tracker.stop();
	}

}
