/*
 * Each start spawns a new thread, which calls the listener exactly once; setListener must come
 * before start, since run calls the listener unconditionally.
 */
package com.alteto.unit;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a video link on its own thread: the link is requested and its redirects followed, and
 * the final address is the one to play.
 */
public class VideoSrc implements Runnable {
	private String link;
	private VideoLoadListener listener;

	public VideoSrc(String link) {
		this.link = link;
	}

	public void setListener(VideoLoadListener listener) {
		this.listener = listener;
	}

	public void start() {
		new Thread(this).start();
	}

	public void run() {
		String path = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(link).openConnection();
			// getResponseCode sends the request and, by default, follows redirects within the same
			// protocol.
			int code = conn.getResponseCode();
			// Only a 2xx answer counts; any other code leaves path null and reports failure.
			if (code >= 200 && code < 300) {
				// After the response, getURL gives the address reached after redirects.
				path = conn.getURL().toString();
			}
			conn.disconnect();
		} catch (Exception e) {
			ReLog.e("VideoSrc", "link=" + link + " e=" + e);
		}
		if (path != null) {
			listener.onDone(path);
		} else {
			listener.onFailed();
		}
	}
}
