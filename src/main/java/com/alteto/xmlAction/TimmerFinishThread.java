/*
 * Runs VideoTimmer.finish on its own thread so the log upload does not block the caller.
 */
package com.alteto.xmlAction;

final class TimmerFinishThread extends Thread {
	final VideoTimmer timmer;

	TimmerFinishThread(VideoTimmer timmer) {
		this.timmer = timmer;
	}

	public final void run() {
		this.timmer.finish();
	}
}
