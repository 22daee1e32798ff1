/*
 * Moves a resolved video address from a worker thread onto the main thread, where the message code
 * picks how the activity plays it.
 */
package com.alteto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plays, on the UI thread, the video address that a YouTube listener resolved.
 */
final class ActivityMessageHandler extends Handler {
	static final int PLAY_VIDEO = 0;
	static final int PLAY_VIDEO_WITH_WEB_VIEW = 1;
	final ADActivity activity;

	ActivityMessageHandler(ADActivity activity) {
		// Bound to the main looper so playback starts on the UI thread, whichever thread sent the
		// message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == PLAY_VIDEO) {
			activity.playVideo((String) msg.obj);
		} else if (msg.what == PLAY_VIDEO_WITH_WEB_VIEW) {
			activity.playVideoWithWebView((String) msg.obj);
		}
	}
}
