/*
 * Runs downloads in the background and joins repeated requests for one URL into a single task.
 * init must be called before getInstance, because getInstance otherwise returns null. A dispatcher
 * thread takes queued tasks, waits while the semaphore has no free permit, and hands each task to
 * a pool of three named threads. Each list or map is guarded by locking on itself.
 */
package cn.dradario.news;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Flow: a task is created into allTasks, start puts it in taskQueue and pendingTasks, the
 * dispatcher moves it to runningTasks, and run removes it when finished.
 */
public class DownloadManager {

	/**
	 * Shared with every task created here. The dispatcher only checks it for a free permit and
	 * does not keep one.
	 */
	private Semaphore semaphore;

	private ExecutorService executor;

	private static DownloadManager instance;

	private Context context;

	private static final int MAX_CONCURRENT_TASKS = 2;

	private DownloadManager(Context context) {
		this.context = context;
		// Three pool threads, named by DownloadThreadFactory from threadCounter.
		this.executor = Executors.newFixedThreadPool(3,
				new DownloadThreadFactory(this));
		semaphore = new Semaphore(MAX_CONCURRENT_TASKS);

		// The dispatcher is started from the constructor and loops for the life of the process.
		new TaskDispatcher().start();
	}

	public static void init(Context context) {
		// Each call builds a new manager with its own pool and dispatcher thread, replacing the
		// previous instance.
		instance = new DownloadManager(context);
	}

	public static DownloadManager getInstance() {
		return instance;
	}

	private List<DownloadTask> allTasks = new ArrayList<DownloadTask>();
	private PriorityBlockingQueue<DownloadTask> taskQueue = new PriorityBlockingQueue<DownloadTask>();
	private HashMap<String, DownloadTask> pendingTasks = new HashMap<String, DownloadTask>();
	private HashSet<DownloadTask> runningTasks = new HashSet<DownloadTask>();
	AtomicInteger threadCounter = new AtomicInteger();

	/**
	 * Linear scan by URL equality that returns the first match, or null. A URL must not be null.
	 */
	public DownloadTask findTask(String url) {
		synchronized (allTasks) {
			for (DownloadTask task : allTasks) {
				if (task.getUrl().equals(url)) {
					return task;
				}
			}
		}
		return null;
	}

	/**
	 * Ignores the task if its URL is already pending or running, so the same URL is not queued
	 * twice.
	 */
	public void enqueue(DownloadTask task) {
		synchronized (pendingTasks) {
			// 如果已经在等待队列中...
			for (String key : pendingTasks.keySet()) {
				if (key.equals(task.getUrl())) {
					return;
				}
			}
		}

		synchronized (runningTasks) {
			for (DownloadTask running : runningTasks) {
				if (running.getUrl().equals(task.getUrl())) {
					return;
				}
			}
		}
		task.start();
	}

	/**
	 * A request for a URL that is already pending or running only adds the listener. Otherwise it
	 * reuses a task from allTasks, such as one that ran before, or creates a new one, then starts
	 * it.
	 */
	public void download(String url, File dest, DownloadListener listener) {
		synchronized (pendingTasks) {
			// 如果已经在等待队列中...
			for (String key : pendingTasks.keySet()) {
				if (key.equals(url)) {
					pendingTasks.get(key).addListener(listener);
					return;
				}
			}
		}

		synchronized (runningTasks) {
			for (DownloadTask running : runningTasks) {
				if (running.getUrl().equals(url)) {
					running.addListener(listener);
					return;
				}
			}
		}

		DownloadTask task = findTask(url);
		if (task == null) {
			task = createTask(url, dest);
		}

		task.addListener(listener);
		task.start();
	}

	private DownloadTask createTask(String url, File dest) {
		synchronized (allTasks) {
			// The task is given the shared semaphore. It is recorded in allTasks for its whole
			// lifetime, so findTask can find it again later.
			DownloadTask task = new DownloadTask(url, dest, semaphore);
			allTasks.add(task);
			return task;
		}

	}

	void addToQueue(DownloadTask task) {
		// Recorded as pending before it is queued, so the dispatcher's removal always follows it.
		synchronized (pendingTasks) {
			pendingTasks.put(task.getUrl(), task);
		}
		taskQueue.put(task);
	}

	void removeRunning(DownloadTask task) {
		synchronized (runningTasks) {
			runningTasks.remove(task);
		}

	}

	class TaskDispatcher extends Thread {
		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

			while (true) {
				try {
					// Blocks until at least one of the two permits is free, then gives it back at
					// once. The dispatcher therefore holds no permit while it dispatches.
					semaphore.acquire();
					semaphore.release();

					// Blocks until a task is queued. PriorityBlockingQueue returns tasks in
					// DownloadTask's natural ordering, not in arrival order.
					DownloadTask task = taskQueue.take();

					synchronized (runningTasks) {
						// The task is added to running before it is removed from pending. During
						// the switch the URL is always in at least one of them, so duplicate
						// checks cannot miss it.
						runningTasks.add(task);
					}

					synchronized (pendingTasks) {
						pendingTasks.remove(task.getUrl());
					}

					executor.execute(task);

					// Waits half a second between dispatches, which spaces out the starts of
					// tasks.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
