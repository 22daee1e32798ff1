/*
 * Mirrors the page's load progress on the ad activity's progress bar.
 */
package com.alteto;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActivityPageChromeClient extends WebChromeClient {
	final ADActivity activity;

	ActivityPageChromeClient(ADActivity activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// At 100 the load is complete and the bar is hidden; lower values only move it.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
