/*
 * Receives the one outcome of a timed playback check: playback continues, or it timed out.
 */
package com.alteto.xmlAction;

/**
 * Told by VideoTimmer, at tick check_time, whether playback went on far enough.
 */
public interface TimmerListener {
	void onContinue();

	void onTimeout();
}
