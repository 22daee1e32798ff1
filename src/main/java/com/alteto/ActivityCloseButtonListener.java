/*
 * Closes the ad activity when its close button is tapped, by finishing that activity directly.
 */
package com.alteto;

import android.view.View;

final class ActivityCloseButtonListener implements View.OnClickListener {
	final ADActivity activity;

	ActivityCloseButtonListener(ADActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
