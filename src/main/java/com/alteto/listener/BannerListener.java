/*
 * Implementations here react by hiding ADActivity's progress bar.
 */
package com.alteto.listener;

/**
 * Told by a page's BannerWebViewClient when the page has loaded.
 */
public interface BannerListener {
	void onPageFinished();
}
