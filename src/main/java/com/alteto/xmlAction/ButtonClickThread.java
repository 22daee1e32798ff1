/*
 * Background thread that posts one button click to Parameter.actionClick with the controller's
 * params plus actiontype, adid, actionid, bid and play_time. Any exception is caught and not
 * logged.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class ButtonClickThread extends Thread {

	final ActionController controller;
	private final String actionId;
	private final String bid;

	ButtonClickThread(ActionController controller, String actionId, String bid) {
		this.controller = controller;
		this.actionId = actionId;
		this.bid = bid;
	}

	public final void run() {
		try {
			ReLog.w("xmlAction", "button_click=");
			PostHttp aPostHttp = new PostHttp(Parameter.actionClick,
					this.controller.params);
			aPostHttp.addParams("actiontype", "button_click");
			aPostHttp.addParams("adid", this.controller.adid);
			aPostHttp.addParams("actionid", this.actionId);
			aPostHttp.addParams("bid", this.bid);
			// Button clicks always send a play_time of 0, while the video reports send the seconds
			// passed to them.
			aPostHttp.addParams("play_time", "0");
			ReLog.d("xmlAction", "getParams" + aPostHttp.getParams());
			ReLog.d("xmlAction", "action id="+this.actionId);
			ReLog.i("xmlAction", "htto post result=" + aPostHttp.requestStr());
		} catch (Exception e) {
		}

	}
}
