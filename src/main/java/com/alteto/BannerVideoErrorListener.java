/*
 * Closes the banner video when the player reports an error.
 */
package com.alteto;

import android.media.MediaPlayer;

final class BannerVideoErrorListener implements MediaPlayer.OnErrorListener {
	final BaseWebView view;

	BannerVideoErrorListener(BaseWebView view) {
		this.view = view;
	}

	public final boolean onError(MediaPlayer mp, int what, int extra) {
		view.closeVideoBannerView();
		// True marks the error handled, so the player does not also call its completion listener.
		return true;
	}
}
