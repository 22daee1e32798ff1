/*
 * Prepares the video shown above a page the same way as the plain video, by delegating to
 * ActivityVideoPreparedListener.
 */
package com.alteto;

import android.media.MediaPlayer;
import android.widget.RelativeLayout;

/**
 * Starts the video that shows above the page.
 */
final class ActivityVideoPreparedWithLayout implements MediaPlayer.OnPreparedListener {
	final ADActivity activity;
	final RelativeLayout mediaLayout;

	ActivityVideoPreparedWithLayout(ADActivity activity, RelativeLayout mediaLayout) {
		this.activity = activity;
		this.mediaLayout = mediaLayout;
	}

	public final void onPrepared(MediaPlayer mp) {
		// Delegation keeps one place for hiding the bar, storing the player and starting it.
		new ActivityVideoPreparedListener(activity).onPrepared(mp);
	}
}
