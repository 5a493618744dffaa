// Stand-in for the Umeng analytics SDK's internal task type (com.umeng.analytics.g): a unit of
// work that f runs in the background.
package com.umeng.analytics;

public abstract class g {

	public abstract void a();
}
