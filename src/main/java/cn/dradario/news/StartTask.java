/*
 * Task whose a() calls start() on whichever tracker the owner holds at that moment.
 */
package cn.dradario.news;

//启动统计
class StartTask extends com.umeng.analytics.g {

	final AnalyticsManager owner;

	StartTask(AnalyticsManager owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.tracker.start();
	}

}
