/*
 * A task moves through waiting, downloading, finished or failed. start either finishes at once or
 * hands the task to DownloadManager's queue. run, executed later, holds one permit of the given
 * semaphore for the transfer. Listener callbacks are made synchronously, while the listeners lock
 * is held, on whichever thread changes the state or progress. The url and file can be replaced
 * through setters, and run reads them when it opens the connection.
 */
package cn.dradario.news;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Downloads one URL into file, resuming from a .tmp sibling. Tasks are ordered by createdTime,
 * earlier first.
 */
public class DownloadTask implements Comparable, Runnable {

	/**
	 * A new task has state 0, which is waiting, until start changes it.
	 */
	public static final int STATE_WAITING = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_FINISHED = 2;
	public static final int STATE_FAILED = 3;

	/**
	 * revision goes up when a listener is added. While it differs from lastRevision, notifications
	 * fire even for an unchanged value, until setState records it.
	 */
	private int revision;
	private int lastRevision;
	private String url;
	private File file;
	private int progress;
	private int state;
	private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

	/**
	 * Set when the object is built. compareTo orders tasks by it.
	 */
	private long createdTime = System.currentTimeMillis();
	/**
	 * The full length in bytes, including what the temp file already held, or -1 when the server
	 * gives none. Set by openConnection.
	 */
	private int totalLength;

	/**
	 * run must acquire a permit before transferring, and the finally block releases it.
	 */
	private Semaphore semaphore;

	DownloadTask(String url, File dest, Semaphore semaphore) {
		this.url = url;
		this.file = dest;
		this.semaphore = semaphore;
	}

	/**
	 * Marks the task downloading first, then finished at once if the target file exists; otherwise
	 * it is queued.
	 */
	void start() {
		Logger.log(listeners);
		setState(STATE_DOWNLOADING);
		if (file.exists()) {
			setState(STATE_FINISHED);
		} else {
			DownloadManager.getInstance().addToQueue(this);
		}
	}

	private void setState(int state) {
		Logger.log(listeners);
		// A state equal to the current one is still sent when a listener was added since the last
		// notice. For example, after addListener raises revision from 0 to 1, a repeated FINISHED
		// goes out once and lastRevision becomes 1.
		if (state != this.state || lastRevision != revision) {
			this.state = state;
			lastRevision = revision;

			synchronized (listeners) {
				for (DownloadListener l : listeners) {
					l.onStateChanged(this, this.state);
				}
			}
		}

	}

	public void addListener(DownloadListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			// A listener that is already present is not added again and gets no callback.
			if (!listeners.contains(listener)) {
				// A new listener first gets the current progress while downloading, otherwise the
				// current state.
				if (state == STATE_DOWNLOADING) {
					listener.onProgressChanged(this, progress);
				} else {

					listener.onStateChanged(this, state);
				}

				listeners.add(listener);
				revision++;
			}
		}
	}

	public void removeListener(DownloadListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	public int compareTo(Object another) {
		// The cast is unchecked, so comparing against anything other than a DownloadTask throws
		// ClassCastException.
		return compareByCreatedTime((DownloadTask) another);
	}

	private void setProgress(int progress) {
		// Listeners see the new value before the field holds it, so getProgress called inside a
		// callback still returns the previous value.
		if (progress != this.progress || revision != lastRevision) {
			synchronized (listeners) {
				for (DownloadListener l : listeners) {
					l.onProgressChanged(this, progress);
				}
			}

			this.progress = progress;
		}

	}

	private File getTempFile() {
		// For example, a.apk downloads into a.apk.tmp in the same directory until the rename.
		return new File(file.getParentFile(), file.getName() + ".tmp");
	}

	private InputStream openConnection(String url, long from)
			throws IOException {
		URL address = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) address.openConnection();

		Logger.log("已下载长度： " + from);
		// Asks the server to resume at byte offset from, which matches the temp file opened for
		// append.
		conn.setRequestProperty("Range", "bytes=" + from + "-");

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);

		conn.connect();

		// A server that ignores the range sends the whole file: the temp file starts again.
		if (from > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
			new FileOutputStream(getTempFile()).close();
			from = 0;
		}

		// For example, 1000 bytes already stored plus 4000 returned gives a total of 5000.
		// getContentLength returns -1 when the length is unknown, and the total stays -1.
		totalLength = conn.getContentLength() < 0 ? -1 : (int) (from + conn.getContentLength());

		return conn.getInputStream();
	}

	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		// Counts interrupted acquire calls across passes of the outer loop.
		int interruptCount = 0;
		while (true) {
			try {
				// Blocks until a permit is free. An interrupt here jumps to the
				// InterruptedException handler without entering the transfer.
				semaphore.acquire();

				try {
					File temp = getTempFile();
					is = openConnection(this.url, temp.length());
					// Append mode keeps the bytes from earlier attempts.
					fos = new FileOutputStream(temp, true);

					byte[] buf = new byte[1024 * 4];
					int len;

					Logger.log("total length:" + totalLength);
					// progress counts bytes, starting with those already stored. openConnection
					// may have emptied the temp file, so its length is read again after that call.
					long progress = temp.length();
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						progress += len;
						// Percent of the total, computed in long before the cast. For example,
						// 2500 of 5000 gives 50. Without a known length there is no percent.
						if (totalLength > 0)
							setProgress((int) (progress * 100 / totalLength));
					}

					// Only a completed read loop renames. A failure leaves the .tmp file for the
					// next attempt to resume.
					temp.renameTo(file);
					setState(STATE_FINISHED);

					return;
				} catch (Exception e) {
					// Any exception marks the task failed; the finally block still closes the
					// streams, leaves running and releases the permit.
					setState(STATE_FAILED);
				} finally {
					closeStream(is);
					closeStream(fos);
					// Leaving the running set happens on success too, because the return passes
					// through finally.
					DownloadManager.getInstance().removeRunning(this);
					semaphore.release();
				}

				// The loop repeats only when acquire is interrupted.
				break;
			} catch (InterruptedException e1) {
				// interruptCount is checked before it is incremented, so the seventh interrupted
				// acquire gives up.
				if (interruptCount > 5) {
					// After giving up, no permit is held, so none is released.
					setState(STATE_FAILED);
					DownloadManager.getInstance().removeRunning(this);
					return;
				}

				interruptCount++;
			}

		}

	}

	/**
	 * Close errors are ignored, since the transfer result is already decided.
	 */
	private void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	private void closeStream(OutputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}

	public int compareByCreatedTime(DownloadTask another) {
		// Equal creation times compare as 0, which leaves their queue order unspecified.
		if (this.createdTime == another.createdTime) {
			return 0;
		} else
			return this.createdTime > another.createdTime ? 1 : -1;
	}
}
