/*
 * Plain holder, filled field by field by HodoCmd's openSVideo command.
 */
package com.alteto;

/**
 * What SVideoActivity needs to play one video: its address, place and size, and its levels.
 */
public class Sdata {
	public String path;
	/**
	 * x and y stay text as received; only width and height are parsed.
	 */
	public String x;
	public String y;
	public String video_type;
	public String action_type;
	public int width;
	public int height;
	public int nowLevel;
	public int nextLevel;
}
