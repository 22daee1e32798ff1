/*
 * Gathers device and app identifiers once, at construction, into an ordered list of name-value
 * pairs that callers read as a list or as a URL-encoded query string. Static fields keep the
 * latest values for the rest of the package. updateLocation may run at any later time to add or
 * replace the location pair.
 */
package com.alteto;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.alteto.unit.HodoDevice;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * The device and app params that every banner request and report carries.
 */
public class InitProcess {
	/**
	 * Static, so each new InitProcess overwrites the values the whole package sees.
	 */
	static String appid = "";
	static String uid = "";
	static String vid = "1.3.8";
	static String macaddress = "";
	private Context context;
	/**
	 * Insertion order is the order of getParamsStr's output.
	 */
	private List params = new ArrayList();
	/**
	 * Kept so updateLocation can remove the previous pair before adding the new one.
	 */
	private BasicNameValuePair latitude;
	private BasicNameValuePair longitude;

	public InitProcess(Context context, String appid) {
		this.context = context;
		InitProcess.appid = appid;
		// Concatenating with "" turns a null ANDROID_ID into the text "null".
		uid = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Failure to read the MAC only logs and leaves macaddress as it was.
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			macaddress = "" + wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			ReLog.e("InitProcess", "macaddress e=" + e);
		}
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("vid", vid));
		params.add(new BasicNameValuePair("macaddress", macaddress));
		params.add(new BasicNameValuePair("ostype", "android"));
		params.add(new BasicNameValuePair("model", android.os.Build.MODEL));
		// The network kind is read once here and does not follow later changes.
		params.add(new BasicNameValuePair("networkstate", HodoDevice.WifyOr3G(context)));
	}

	public List getParams() {
		return params;
	}

	public String getParamsStr() {
		// e.g. pairs appid=a b and uid=1 give appid=a+b&uid=1.
		return URLEncodedUtils.format(params, "UTF-8");
	}

	/**
	 * Puts the last known location, when there is one, into the params.
	 */
	public void updateLocation() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// The passive provider returns a cached fix without starting location hardware, and
			// gives null when there is none.
			Location location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (location != null) {
				// Removing the old pairs first keeps exactly one lat and one lng; on the first
				// call both are null and nothing is removed.
				params.remove(latitude);
				params.remove(longitude);
				latitude = new BasicNameValuePair("lat", "" + location.getLatitude());
				longitude = new BasicNameValuePair("lng", "" + location.getLongitude());
				params.add(latitude);
				params.add(longitude);
			}
		} catch (Exception e) {
			ReLog.e("InitProcess", "updateLocation e=" + e);
		}
	}
}
