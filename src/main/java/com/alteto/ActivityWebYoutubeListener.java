/*
 * Receives VideoSrc's result on its worker thread for the video-above-page case: success is posted
 * to the main-looper handler, failure closes the activity.
 */
package com.alteto;

import com.alteto.unit.VideoLoadListener;

final class ActivityWebYoutubeListener implements VideoLoadListener {
	final ADActivity activity;

	ActivityWebYoutubeListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onDone(String path) {
		activity.handler.sendMessage(activity.handler.obtainMessage(ActivityMessageHandler.PLAY_VIDEO_WITH_WEB_VIEW, path));
	}

	public final void onFailed() {
		activity.finish();
	}
}
