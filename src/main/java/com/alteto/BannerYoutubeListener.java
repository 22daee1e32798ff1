/*
 * Hands the resolved address to the banner: onDone runs on VideoSrc's thread, so the load is
 * queued to the banner's main-looper handler; failure is only logged.
 */
package com.alteto;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class BannerYoutubeListener implements VideoLoadListener {
	final BaseWebView view;

	BannerYoutubeListener(BaseWebView view) {
		this.view = view;
	}

	public final void onDone(String path) {
		view.videoUrl = path;
		view.handler.sendEmptyMessage(view.MSG_LOAD_VIDEO);
	}

	public final void onFailed() {
		ReLog.d("loadVideo1", "youtube onFailed");
	}
}
