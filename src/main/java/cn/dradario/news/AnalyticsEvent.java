/*
 * A value object holding only the event name, fixed when it is built.
 */
package cn.dradario.news;

/**
 * One analytics event, known by its name (the event id the analytics SDK records).
 */
public class AnalyticsEvent {
	private final String name;

	public AnalyticsEvent(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
