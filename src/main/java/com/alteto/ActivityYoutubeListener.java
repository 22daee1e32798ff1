/*
 * Like ActivityWebYoutubeListener but posts PLAY_VIDEO, so the activity plays the resolved address
 * without a page; failure finishes the activity.
 */
package com.alteto;

import com.alteto.unit.VideoLoadListener;

final class ActivityYoutubeListener implements VideoLoadListener {
	final ADActivity activity;

	ActivityYoutubeListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onDone(String path) {
		activity.handler.sendMessage(activity.handler.obtainMessage(ActivityMessageHandler.PLAY_VIDEO, path));
	}

	public final void onFailed() {
		activity.finish();
	}
}
