/*
 * Events reach Umeng only through sendNow. submit just stores them in memory until flush runs.
 * start and stop map to the agent's resume and pause session calls.
 */
package cn.dradario.news;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands events to the Umeng agent: submitted events wait in a queue until flush, sendNow passes
 * one on at once.
 */
class DefaultTracker implements AnalyticsTracker {

	private final Context context;
	private final List<AnalyticsEvent> queue = new ArrayList<AnalyticsEvent>();

	DefaultTracker(Context context) {
		this.context = context;
	}

	@Override
	public void submit(AnalyticsEvent event) {
		synchronized (queue) {
			queue.add(event);
		}
	}

	@Override
	public void sendNow(AnalyticsEvent event) {
		MobclickAgent.onEvent(context, event.getName());
	}

	@Override
	public void start() {
		MobclickAgent.onResume(context);
	}

	@Override
	public void stop() {
		MobclickAgent.onPause(context);
	}

	@Override
	public void flush() {
		List<AnalyticsEvent> events;
		// The queue is copied and cleared under its lock, then sent outside it. This keeps submit
		// from being held up while events go out, and events added meanwhile wait for the next
		// flush.
		synchronized (queue) {
			events = new ArrayList<AnalyticsEvent>(queue);
			queue.clear();
		}
		for (AnalyticsEvent event : events) {
			sendNow(event);
		}
	}
}
