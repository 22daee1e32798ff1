/*
 * Turns the active network into a short label sent with the request params.
 */
package com.alteto.unit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HodoDevice {
	/**
	 * The active network's kind: "wifi", "3g" for any other connection, or "none".
	 */
	public static String WifyOr3G(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as none.
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Every type that is not WiFi, mobile or ethernet alike, is labelled 3g.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "3g";
	}
}
