package com.alteto;

import android.view.View;

/**
 * Closes the video above the page, and leaves the page.
 */
final class ActivityWebCloseListener implements View.OnClickListener {
	final ADActivity activity;

	ActivityWebCloseListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.videoView.stopPlayback();
		activity.rootLayout.removeView((View) activity.videoView.getParent());
	}
}
