/*
 * Background thread that reports a click on the video for one action: it posts actiontype
 * video_click, the controller's adid, the action's id, a bid of "0" and the playback seconds
 * passed in. Exceptions are caught and not logged.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoClickThread extends Thread {

	final ActionController controller;
	private final ActionData actionData;
	private final int playTime;

	VideoClickThread(ActionController controller, ActionData actionData,
			int playTime) {
		this.controller = controller;
		this.actionData = actionData;
		this.playTime = playTime;
	}

	public final void run() {
		
		try {
			ReLog.d("xmlAction", "action id="+actionData.getActionid());
			ReLog.d("xmlAction", "Parameter.actionClick="+Parameter.actionClick);
			// Uses the controller's params list as read when the thread runs.
			PostHttp aPostHttp = new PostHttp(Parameter.actionClick,
					this.controller.params);
			aPostHttp.addParams("actiontype", "video_click");
			aPostHttp.addParams("adid", this.controller.adid);
			aPostHttp.addParams("actionid", this.actionData.getActionid());
			aPostHttp.addParams("bid", "0");
			// The seconds given by the caller are sent as text; for example 12 becomes "12".
			aPostHttp.addParams("play_time", "" + this.playTime);
			ReLog.i("xmlAction", "htto post result=" + aPostHttp.requestStr());
			ReLog.d("xmlAction", "getParams" + aPostHttp.getParams());
		} catch (Exception e) {
		}

	}
}
