/*
 * Applies messages from BannerWebViewClient and BannerYoutubeListener on the main looper,
 * including those sent from VideoSrc's worker thread.
 */
package com.alteto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs a banner's view work on the UI thread.
 */
final class BannerMessageHandler extends Handler {
	final BaseWebView view;

	BannerMessageHandler(BaseWebView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == view.MSG_SHOW_BANNER) {
			view.setVisibility(View.VISIBLE);
			// The timer starts again each time the banner is shown.
			view.startTimmer();
			// Without a host layout the banner just becomes visible, with no fade and without
			// hiding its partner.
			if (view.hodoADView != null) {
				view.hodoADView.showBanner(view);
			}
		} else if (msg.what == view.MSG_HIDE_BANNER) {
			view.setVisibility(View.GONE);
		} else if (msg.what == view.MSG_LOAD_VIDEO) {
			BaseWebView.loadVideo(view, view.videoUrl);
		}
	}
}
