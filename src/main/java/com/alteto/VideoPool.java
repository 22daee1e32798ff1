/*
 * Written by HodoADView.openVideoBanner, already URL-encoded.
 */
package com.alteto;

/**
 * The click-through address of the video banner that shows.
 */
public class VideoPool {
	static String clickUrl = "";
}
