/*
 * Finishes the ad activity as soon as the activity's video plays to its end.
 */
package com.alteto;

import android.media.MediaPlayer;

final class ActivityVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final ADActivity activity;

	ActivityVideoCompletionListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onCompletion(MediaPlayer mp) {
		activity.finish();
	}
}
