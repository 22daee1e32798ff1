/*
 * HodoADView implements it by hiding or showing itself.
 */
package com.alteto.listener;

/**
 * Told by a banner when the disable or enable command runs.
 */
public interface ControllerListener {
	void onDisable();

	void onEnable();
}
