/*
 * A click handler for the video banner. It records a click for the adid of whichever web view
 * showingBanner names, 1 or 2; any other value leaves the adid empty and skips the record. It then
 * always runs the openVideoAdView command with VideoPool.clickUrl.
 */
package com.alteto;

import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class VideoBannerClickListener implements View.OnClickListener {
	VideoBannerClickListener(HodoADView hodoADView) {
		this.hodoADView = hodoADView;
	}

	final HodoADView hodoADView;

	public final void onClick(View v) {
		String adid = "";
		if (hodoADView.showingBanner == 1) {
			adid = hodoADView.webViewOne.adid;
		} else if (hodoADView.showingBanner == 2) {
			adid = hodoADView.webViewTwo.adid;
		}

		ReLog.d("click", "click video banner adid=" + adid);
		if (adid.length() > 0) {
			Parameter.saveClick(hodoADView.context, 1, adid);
		}
		ReLog.d("click", "banner surfaceView onClick:"
				+ VideoPool.clickUrl);

		HodoCmd cmd = new HodoCmd(this.hodoADView.context);
		cmd.setReactView(this.hodoADView);
		cmd.parserCmd("openVideoAdView|" + VideoPool.clickUrl);
	}
}
