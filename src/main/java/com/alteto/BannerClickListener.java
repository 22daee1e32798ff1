/*
 * Taps while videoShowing is false are ignored; BannerVideoPreparedListener sets the flag once the
 * banner's video is ready.
 */
package com.alteto;

import android.view.View;

/**
 * A tap on the banner while its video shows runs the next level.
 */
final class BannerClickListener implements View.OnClickListener {
	final BaseWebView view;

	BannerClickListener(BaseWebView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		if (view.videoShowing) {
			BaseWebView.clickVideoBanner(view);
		}
	}
}
