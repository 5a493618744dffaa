/*
 * One shared instance wraps a replaceable AnalyticsTracker, which starts out as a DefaultTracker.
 * submit, start, stop and flush each wrap the call in a task object and hand it to f.b or f.c,
 * while sendNow calls the tracker directly. StartTask, StopTask and SubmitTask read the tracker
 * field when their a() runs, not when they are created.
 */
package cn.dradario.news;

import android.content.Context;

/**
 * Forwards analytics calls to a tracker, running them as background tasks.
 */
public final class AnalyticsManager implements AnalyticsTracker {

	private static AnalyticsManager instance;

	private Context context;
	AnalyticsTracker tracker;

	private AnalyticsManager(Context context) {
		this.context = context.getApplicationContext();
		tracker = new DefaultTracker(this.context);
	}

	/**
	 * Only the first call with a non-null context creates the instance, and later contexts are
	 * ignored. A null context before that first creation returns null.
	 */
	public synchronized static AnalyticsManager getInstance(Context context) {
		if (instance == null && context != null) {
			instance = new AnalyticsManager(context);
		}

		return instance;
	}

	public void setTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void submit(AnalyticsEvent event) {
		com.umeng.analytics.f.b(new SubmitTask(this, event));
	}

	@Override
	public void sendNow(AnalyticsEvent event) {
		tracker.sendNow(event);
	}

	@Override
	public void start() {
		com.umeng.analytics.f.b(new StartTask(this));
	}

	@Override
	public void stop() {
		com.umeng.analytics.f.b(new StopTask(this));
	}
	
	@Override
	public void flush() {
		com.umeng.analytics.f.c(new FlushTask(this));
	}

}
