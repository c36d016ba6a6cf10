/*
 * Runs HTTP requests on a pool of three daemon threads and reports back on the main thread. get
 * and post both go through request, which posts onStart, then on the pool opens the connection
 * with open, reads the body with read, picks its encoding with charset, logs a masked URL and
 * posts onSucceed or onFailed followed by onFinish. load and execute give other code the same
 * threads for fetching raw bytes. The single instance from getHttp owns the executor.
 */
package com.eldetec.android.geek.http;

import android.os.Handler;
import android.os.Looper;

import com.eldetec.android.geek.utils.PrintUtil;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on a few background threads and calls the listener back
 * on the main thread: onStart, then onSucceed (HTTP 2xx, the body as text) or onFailed, then onFinish.
 * URLs are absolute; GET sends the parameters in the query string, POST as a form body (UTF-8).
 */
public class GeekHttp {
	/**
	 * Ten seconds, used both as the connect and as the read timeout.
	 */
	private static final int TIMEOUT = 10 * 1000;
	private static final GeekHttp http = new GeekHttp();

	/**
	 * At most three requests run at once; further tasks wait in the pool's queue, and daemon
	 * threads do not keep the process alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "geek-http");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static GeekHttp getHttp() {
		return http;
	}

	public void get(int what, String url, OnResponseListener<String> listener) {
		request(what, url, null, false, listener);
	}

	public void get(int what, String url, HttpParams params, OnResponseListener<String> listener) {
		request(what, url, params, false, listener);
	}

	public void post(int what, String url, HttpParams params, OnResponseListener<String> listener) {
		request(what, url, params, true, listener);
	}

	/** Runs a task on the request threads. */
	public void execute(Runnable task) {
		executor.execute(task);
	}

	/** GETs url on the calling thread and returns the body; anything but HTTP 2xx throws. */
	public byte[] load(String url) throws IOException {
		// Runs on the calling thread and blocks, so it has to be called off the main thread, where
		// Android forbids network access.
		HttpURLConnection conn = open(url, null);
		try {
			int code = conn.getResponseCode();
			// Integer division keeps the status class: 204 gives 2 and passes, while 304 gives 3
			// and throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	private void request(final int what, final String url, HttpParams params, final boolean post,
			final OnResponseListener<String> listener) {
		// Encoded once; for GET it goes into the URL and for POST it becomes the form body.
		final String query = params == null ? "" : params.encode();
		final String target = post || query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		// Bound to the main looper so every callback reaches the UI thread, whichever thread
		// called request.
		final Handler handler = new Handler(Looper.getMainLooper());
		// onStart is posted to the same looper before the worker can post the result, so it always
		// runs before onSucceed or onFailed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(what);
			}
		});
		executor.execute(new Runnable() {
			@Override
			public void run() {
				long start = System.currentTimeMillis();
				// Stays 0 when the connection fails before a status arrives; that 0 is what
				// onFailed receives as responseCode.
				int code = 0;
				String body = null;
				Exception error = null;
				try {
					HttpURLConnection conn = open(target, post ? query.getBytes("UTF-8") : null);
					try {
						code = conn.getResponseCode();
						// On a non-2xx status the body is not read and an error is recorded, so
						// onFailed gets the real status code.
						if (code / 100 == 2) {
							body = new String(read(conn.getInputStream()), charset(conn.getContentType()));
						} else {
							error = new IOException("HTTP " + code);
						}
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					// Only IOException is caught here, which covers timeouts, failed connections
					// and unsupported encodings.
					error = e;
				}
				// Measures connecting, sending and reading together and is reported to onFailed as
				// the network time.
				final long millis = System.currentTimeMillis() - start;
				// For POST the logged text joins url and form with "?" so the parameters are
				// visible, after mask has hidden tokens and passwords.
				PrintUtil.log((post ? "POST " : "GET ") + mask(post ? url + "?" + query : target)
						+ " -> " + (error == null ? code : error.toString()));
				final int responseCode = code;
				final String text = body;
				final Exception exception = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (exception == null) {
							listener.onSucceed(what, new Response<String>() {
								@Override
								public String get() {
									return text;
								}
							});
						} else {
							// onFailed receives the caller's url, not the target with the query
							// appended, and a null tag.
							listener.onFailed(what, url, null, exception, responseCode, millis);
						}
						// onFinish follows both outcomes in the same posted task.
						listener.onFinish(what);
					}
				});
			}
		});
	}

	private static HttpURLConnection open(String url, byte[] form) throws IOException {
		// openConnection does not connect yet; getOutputStream or getResponseCode does that.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		// A null form means the default GET; any byte array, even an empty one from an empty POST
		// query, makes the request a POST.
		if (form != null) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			try {
				out.write(form);
			} finally {
				// Closing the stream ends the body before the response code is read.
				out.close();
			}
		}
		return conn;
	}

	/**
	 * Reads to the end in 4096-byte chunks and closes the stream even if reading fails.
	 */
	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			// Example: "text/html; charset=\"ISO-8859-1\"" yields the part charset="ISO-8859-1",
			// which becomes ISO-8859-1 once the quotes are removed.
			for (String part : contentType.split(";")) {
				part = part.trim();
				// The comparison ignores case, so "Charset=" matches as well.
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(part.substring(8).replace("\"", ""));
					} catch (RuntimeException e) {
						// An illegal or unsupported name stops the search and falls back to UTF-8.
						break;
					}
				}
			}
		}
		return Charset.forName("UTF-8");
	}

	/** Hides the token and passwords in a logged URL. */
	private static String mask(String url) {
		// Example: "a?accessToken=abc&userPassword=x" becomes
		// "a?accessToken=***&userPassword=***"; group 1 keeps the parameter name and its "=".
		return url.replaceAll("((?:accessToken|[A-Za-z]*[Pp]assword)=)[^&]*", "$1***");
	}

}
