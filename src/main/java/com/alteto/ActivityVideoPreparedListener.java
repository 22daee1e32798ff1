/*
 * Once the player is prepared, hides the progress bar, keeps the player and starts playback.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Keeps the prepared player for finish's report and plays.
 */
final class ActivityVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final ADActivity activity;

	ActivityVideoPreparedListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onPrepared(MediaPlayer mp) {
		activity.progressBar.setVisibility(View.GONE);
		// Stored before start, so the activity already holds the player while playback runs.
		activity.mediaPlayer = mp;
		mp.start();
	}
}
