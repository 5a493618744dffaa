/*
 * Implemented by DefaultTracker, where submitted events wait until flush hands each to sendNow.
 */
package cn.dradario.news;

/**
 * Takes analytics events: submit queues one, sendNow hands one on at once, flush hands on the
 * queue, start and stop open and close a session.
 */
public interface AnalyticsTracker {
	void submit(AnalyticsEvent event);

	void sendNow(AnalyticsEvent event);

	void start();

	void stop();

	void flush();
}
