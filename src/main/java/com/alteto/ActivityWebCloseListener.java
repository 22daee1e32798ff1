/*
 * Tears down the video that plays above a page while the page itself stays open.
 */
package com.alteto;

import android.view.View;

/**
 * Closes the video above the page and reports its video_finish; the page stays, and finish
 * finds no player and reports no second one.
 */
final class ActivityWebCloseListener implements View.OnClickListener {
	final ADActivity activity;

	ActivityWebCloseListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Read before stopPlayback so the report carries the played position; milliseconds are cut
		// to whole seconds, e.g. 12345 becomes 12.
		activity.actionController.video_finish(activity.nowLevel, activity.videoView.getCurrentPosition() / 1000);
		activity.mediaPlayer = null;
		activity.videoView.stopPlayback();
		// Removes the video's parent container from the root layout, not just the video view.
		activity.rootLayout.removeView((View) activity.videoView.getParent());
	}
}
