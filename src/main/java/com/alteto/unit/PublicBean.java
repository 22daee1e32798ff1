/*
 * A single static slot, so it holds only the latest controller.
 */
package com.alteto.unit;

import com.alteto.xmlAction.ActionController;

/**
 * Hands the controller of the ad being opened to the screen that opens it.
 */
public class PublicBean {
	public static ActionController tmpAction;
}
