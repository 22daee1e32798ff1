/*
 * Both callbacks run on VideoSrc's worker thread, not the main thread.
 */
package com.alteto.unit;

/**
 * Told by VideoSrc when a video link has been resolved into the address to play, or could not be.
 */
public interface VideoLoadListener {
	void onDone(String path);

	void onFailed();
}
