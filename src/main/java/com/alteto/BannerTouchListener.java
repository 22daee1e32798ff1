/*
 * Forwards touches on the page to the banner's own touch handling.
 */
package com.alteto;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands a touch on the page to the banner, which reports a click, and leaves it to the page too.
 */
final class BannerTouchListener implements View.OnTouchListener {
	final BaseWebView view;

	BannerTouchListener(BaseWebView view) {
		this.view = view;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		view.onTouchEvent(event);
		// Returning false leaves the event unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
