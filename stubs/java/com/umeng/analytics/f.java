// Stand-in for the Umeng analytics SDK's internal task runner (com.umeng.analytics.f): runs each
// task on one background thread, in the order handed in.
package com.umeng.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class f {

	private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "analytics");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void b(g task) {
		run(task);
	}

	public static void c(g task) {
		run(task);
	}

	private static void run(final g task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				task.a();
			}
		});
	}
}
