/*
 * Closes the banner's video view through closeVideoBannerView once playback reaches its end.
 */
package com.alteto;

import android.media.MediaPlayer;

final class BannerVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final BaseWebView view;

	BannerVideoCompletionListener(BaseWebView view) {
		this.view = view;
	}

	public final void onCompletion(MediaPlayer mp) {
		view.closeVideoBannerView();
	}
}
