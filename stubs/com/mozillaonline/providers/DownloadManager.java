// Stand-in for com.mozillaonline.providers.DownloadManager, the download provider library the app
// was built with (no registry serves it): a small working replacement for what DownloadActivity
// calls. enqueue fetches the request's URL into its destination file on a background thread with
// HttpURLConnection; every download's title, description, size and state stay in memory for the
// life of the process, where the DownloadList and DownloadSucessList screens (and tests) read
// them through getDownloads(). A test may hold downloads waiting with holdForTest.
package com.mozillaonline.providers;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {

	public static final int STATUS_PENDING = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_SUCCESSFUL = 2;
	public static final int STATUS_FAILED = 3;

	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/** 下载中最多每隔这么久通知一次界面（毫秒） */
	private static final long PROGRESS_INTERVAL = 500;

	private static final List<Download> downloads = new CopyOnWriteArrayList<Download>();
	private static final List<Runnable> listeners = new CopyOnWriteArrayList<Runnable>();
	private static final AtomicLong lastId = new AtomicLong();
	private static final ExecutorService executor = Executors.newFixedThreadPool(2,
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "download");
					t.setDaemon(true);
					return t;
				}
			});
	private static Handler mainHandler;
	/** 为 true 时下载停在等待中（holdForTest） */
	private static boolean held;
	private static final Object HOLD = new Object();

	public DownloadManager(ContentResolver resolver, String packageName) {
	}

	/** Starts fetching in the background and returns the new download's id. */
	public long enqueue(Request request) {
		final Download download = new Download(lastId.incrementAndGet(), request);
		downloads.add(download);
		notifyChanged();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				fetch(download);
			}
		});
		return download.id;
	}

	/** Every download of this process, oldest first. */
	public static List<Download> getDownloads() {
		return new ArrayList<Download>(downloads);
	}

	/**
	 * For tests only: while held, downloads stay waiting (STATUS_PENDING) before they start, so a
	 * screen can be seen with one under way; false lets them go on.
	 */
	public static void holdForTest(boolean hold) {
		synchronized (HOLD) {
			held = hold;
			HOLD.notifyAll();
		}
	}

	/** The listener runs on the main thread whenever a download starts, moves on or ends. */
	public static void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public static void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	private static void fetch(Download download) {
		synchronized (HOLD) {
			while (held) {
				try {
					HOLD.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		download.status = STATUS_RUNNING;
		notifyChanged();
		URLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			if (download.destination == null) {
				throw new IOException("no destination");
			}
			connection = new URL(download.uri).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (connection instanceof HttpURLConnection) {
				int code = ((HttpURLConnection) connection).getResponseCode();
				if (code < 200 || code >= 300) {
					throw new IOException("HTTP " + code);
				}
			}
			download.totalBytes = connection.getContentLengthLong();
			File dir = download.destination.getParentFile();
			if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			in = connection.getInputStream();
			out = new FileOutputStream(download.destination);
			byte[] buffer = new byte[8192];
			long lastNotify = System.currentTimeMillis();
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				download.currentBytes += n;
				long now = System.currentTimeMillis();
				if (now - lastNotify >= PROGRESS_INTERVAL) {
					lastNotify = now;
					notifyChanged();
				}
			}
			out.close();
			out = null;
			download.totalBytes = download.currentBytes;
			download.status = STATUS_SUCCESSFUL;
		} catch (IOException e) {
			// 失败时删掉不完整的文件，下次还能重新下载
			closeQuietly(out);
			out = null;
			if (download.destination != null) {
				download.destination.delete();
			}
			download.status = STATUS_FAILED;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
			notifyChanged();
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	private static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	private static void notifyChanged() {
		for (final Runnable listener : listeners) {
			getMainHandler().post(listener);
		}
	}

	/** One download: what was asked for and how far it has got. */
	public static class Download {
		public final long id;
		public final String uri;
		public final File destination;
		public final String title;
		public final String description;
		public volatile int status = STATUS_PENDING;
		/** -1 while the size is unknown */
		public volatile long totalBytes = -1;
		public volatile long currentBytes;

		Download(long id, Request request) {
			this.id = id;
			this.uri = request.uri.toString();
			this.destination = request.destination;
			this.title = request.title == null ? "" : request.title.toString();
			this.description = request.description == null ? "" : request.description.toString();
		}
	}

	public static class Request {
		private final Uri uri;
		private File destination;
		private CharSequence title;
		private CharSequence description;

		public Request(Uri uri) {
			this.uri = uri;
		}

		/** The file is subPath inside the shared external directory of dirType (e.g. Downloads). */
		public Request setDestinationInExternalPublicDir(String dirType, String subPath) {
			destination = new File(Environment.getExternalStoragePublicDirectory(dirType), subPath);
			return this;
		}

		public Request setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		public Request setDescription(CharSequence description) {
			this.description = description;
			return this;
		}
	}
}
