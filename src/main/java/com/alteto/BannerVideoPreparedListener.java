/*
 * Runs when the banner's player is ready, turning the loading banner into a showing video banner.
 */
package com.alteto;

import android.media.MediaPlayer;

import com.alteto.unit.Parameter;
import com.alteto.xmlAction.VideoTimmer;

/**
 * Sizes the banner video to the banner, times it, and shows the level's buttons.
 */
final class BannerVideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final BaseWebView view;
	private final String src;

	BannerVideoPreparedListener(BaseWebView view, String src) {
		this.view = view;
		this.src = src;
	}

	public final void onPrepared(MediaPlayer mp) {
		// The video takes the banner size set in HodoADView.requestAD, e.g. 1080 by 168 on a
		// screen 1080 pixels wide, or 320 by 50 before that.
		view.videoParams.width = Parameter.bannerWidth;
		view.videoParams.height = Parameter.bannerHight;
		view.videoView.setLayoutParams(view.videoParams);
		// From now on BannerClickListener acts on taps.
		view.videoShowing = true;
		// A new timer each time the player is prepared, tagged with the source address and the
		// play type.
		view.timer = new VideoTimmer(view.context, mp);
		view.timer.setVide_url(src);
		view.timer.setPlayType("banner video");
		view.timer.start();
		view.actionController.showButton(view.nowLevel);
	}
}
