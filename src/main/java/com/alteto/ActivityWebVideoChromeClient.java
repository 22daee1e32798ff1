/*
 * Reports page load progress on the video-above-page screen with the same bar handling as
 * ActivityPageChromeClient, by delegation.
 */
package com.alteto;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActivityWebVideoChromeClient extends WebChromeClient {
	final ADActivity activity;

	ActivityWebVideoChromeClient(ADActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		new ActivityPageChromeClient(activity).onProgressChanged(view, newProgress);
	}
}
