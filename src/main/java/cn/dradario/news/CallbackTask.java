/*
 * Task whose a() calls start() on the DefaultTracker it was built with.
 */
package cn.dradario.news;

class CallbackTask extends com.umeng.analytics.g {

	final DefaultTracker delegate;
	
	CallbackTask(DefaultTracker delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public void a() {
		delegate.start();
	}
	
}
