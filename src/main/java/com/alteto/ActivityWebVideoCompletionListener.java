/*
 * Treats the end of playback like a tap on the close button.
 */
package com.alteto;

import android.media.MediaPlayer;

/**
 * The video above the page has ended: it goes, and the page stays.
 */
final class ActivityWebVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ADActivity activity;

	ActivityWebVideoCompletionListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mp) {
		// Passing null works because the close handler never reads its view argument.
		new ActivityWebCloseListener(activity).onClick(null);
	}
}
