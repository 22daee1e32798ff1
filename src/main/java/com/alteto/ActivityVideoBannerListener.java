/*
 * Handles page-finished exactly as ActivityBannerListener does, by delegating to a new instance,
 * so the progress bar is hidden.
 */
package com.alteto;

import com.alteto.listener.BannerListener;

final class ActivityVideoBannerListener implements BannerListener {
	final ADActivity activity;

	ActivityVideoBannerListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished() {
		new ActivityBannerListener(activity).onPageFinished();
	}
}
