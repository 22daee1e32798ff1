/*
 * Hides the ad activity's progress bar once the banner page inside it reports that its load has
 * finished.
 */
package com.alteto;

import android.view.View;

import com.alteto.listener.BannerListener;

final class ActivityBannerListener implements BannerListener {
	final ADActivity activity;

	ActivityBannerListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished() {
		activity.progressBar.setVisibility(View.GONE);
	}
}
