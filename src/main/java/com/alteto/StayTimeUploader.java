/*
 * A background thread that reports how long the user stayed after a click. run computes the
 * seconds elapsed since startTime. It posts them as a UTF-8 form together with the adid, the click
 * type and identifiers from InitProcess. The target is a fixed URL unless Parameter.stayLog is
 * non-empty. A 200 response clears the given SharedPreferences. Parameter.isUpload is reset to
 * false whether the post succeeds or fails.
 */
package com.alteto;

import android.content.SharedPreferences;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class StayTimeUploader extends Thread {
	StayTimeUploader(HodoADView hodoADView, long tStamp, String adid, String type, SharedPreferences preferences) {
		this.hodoADView = hodoADView;
		this.startTime = tStamp;
		this.adid = adid;
		this.clickType = type;
		this.preferences=preferences;
		
	}

	final HodoADView hodoADView;
	private final long startTime;
	private final String adid;
	private final SharedPreferences preferences;
	private final String clickType;

	public final void run() {
		// The int cast applies to the millisecond difference before dividing; for example, 65,400
		// ms gives 65 seconds.
		int stayTimeSeconds = (int) (new Date().getTime() - this.startTime) / 1000;
		ReLog.d("click2", "staytime=" + stayTimeSeconds);
		ReLog.d("click2", "adid=" + this.adid);
		ReLog.d("click2", "appid=" + this.hodoADView.appid);
		ReLog.d("click2", "type=" + this.clickType);

		List postParams = new ArrayList();
		postParams.add(new BasicNameValuePair("adid", this.adid));
		postParams.add(new BasicNameValuePair("appid", InitProcess.appid));
		postParams.add(new BasicNameValuePair("type", this.clickType));
		postParams.add(new BasicNameValuePair("macaddress",
				InitProcess.macaddress));
		postParams.add(new BasicNameValuePair("vid", InitProcess.vid));
		postParams.add(new BasicNameValuePair("uid", InitProcess.uid));
		postParams.add(new BasicNameValuePair("ostype", "android"));
		postParams.add(new BasicNameValuePair("staytime", ""
				+ stayTimeSeconds));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			ReLog.d("click2", "params=" + postParams);

			String url = "http://sdk.adserver.example/ad_slave/click_stay.php";
			if (Parameter.stayLog.length() > 0) {
				url = Parameter.stayLog;
			}
			ReLog.d("click2", "url=" + url);
			ReLog.d("click2", "上傳click stayLog:" + Parameter.stayLog);
			HttpPost httpPost = new HttpPost(url);
			UrlEncodedFormEntity params = new UrlEncodedFormEntity(
					postParams, "UTF-8");
			httpPost.setEntity(params);
			HttpResponse response = client.execute(httpPost);
			// The saved data is cleared only on status 200; any other status keeps it.
			if (response.getStatusLine().getStatusCode() == 200) {
				ReLog.d(
						"click2",
						"上傳成功 清除資料: "
								+ EntityUtils.toString(response.getEntity()));

				// Reached only after the server accepts the upload, so failed uploads leave the
				// preferences intact.
				preferences.edit().clear().commit();

			}

		} catch (Exception e) {
			ReLog.d("click2", "click upload:" + e);
		} finally {
			// Closes the client's connection, whatever the response.
			client.getConnectionManager().shutdown();
			// Reset in finally so that a failed upload still clears the flag.
			Parameter.isUpload = false;
		}

	}
}
