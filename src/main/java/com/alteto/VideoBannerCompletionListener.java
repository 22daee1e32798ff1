/*
 * Closes the HodoADView's video banner when its video finishes playing.
 */
package com.alteto;

import android.media.MediaPlayer;

final class VideoBannerCompletionListener implements MediaPlayer.OnCompletionListener {
	VideoBannerCompletionListener(HodoADView hodoADView) {
		this.hodoADView = hodoADView;
	}

	final HodoADView hodoADView;

	public final void onCompletion(MediaPlayer mp) {
		this.hodoADView.closeVideBanner();
	}
}
