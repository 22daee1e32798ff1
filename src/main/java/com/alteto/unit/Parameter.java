/*
 * Process-wide static state for the ad library: banner size, request limits, upload flags, the
 * current banner, and the server endpoints built from server.
 */
package com.alteto.unit;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteto.BaseWebView;

import java.util.Date;

/**
 * The ad library's shared settings and state. The server addresses are settings: a run points
 * them at another server through the system property hodo.server, or by setting them.
 */
public class Parameter {
	public static final String CLICK_PREFS = "hodo_click";
	/**
	 * The addresses below are built from this when the class loads, so a later change to server
	 * does not move them.
	 */
	static String server = System.getProperty("hodo.server", "http://sdk.adserver.example");

	public static boolean isAdActivity = false;
	public static boolean isSplash = false;
	/**
	 * Set by HodoADView before a stay-time upload starts.
	 */
	public static boolean isUpload = false;
	public static boolean test = false;
	public static boolean isUploadVideoLog = false;

	/**
	 * Defaults until HodoADView.requestAD sets them from the screen width.
	 */
	public static int bannerWidth = 320;
	public static int bannerHight = 50;
	public static int tempSeek = 0;
	/** Length of RequestConuter's window, in seconds. */
	public static int MAX_TIME = 60;
	public static int MAX_REQUEST_NUM = 10;
	public static int play_check_time = 3;
	public static int check_time = 5;

	public static BaseWebView tempBanner;

	public static String demo_case = "";
	/**
	 * The demo case value is appended after the equals sign.
	 */
	public static String demoUrl = server + "/ad_slave/demo.php?demo_case=";
	public static String pass = "";
	public static String demoid = "";
	public static String bannerUrl = server + "/ad_slave/sendad.php";
	/**
	 * The prefix BannerWebViewClient checks; the text after it goes to HodoCmd.
	 */
	public static String cmdUrl = "adscheme://app.adserver.example/";
	public static String actionClick = server + "/ad_slave/action_click.php";
	public static String video_log = server + "/ad_slave/video_log.php";
	public static String stayLog = server + "/ad_slave/click_stay.php";

	/**
	 * Keeps a click, its time, adid and type, until the app's window shows again and HodoADView
	 * uploads the stay time.
	 */
	public static void saveClick(Context context, int type, String adid) {
		SharedPreferences preferences = context.getSharedPreferences(CLICK_PREFS, Context.MODE_PRIVATE);
		// A new click overwrites the previous one; commit writes synchronously.
		preferences.edit().putLong("tStamp", new Date().getTime()).putString("adid", adid)
				.putString("type", "" + type).commit();
	}
}
