/*
 * Background thread that reports the end of the video for one level. It looks up that level's
 * action in the controller, then posts actiontype video_finish with adid, actionid, a bid of "0"
 * and play_time. A bad level or a network error is caught and logged.
 */
package com.alteto.xmlAction;

import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

final class VideoFinishThread extends Thread {

	final ActionController controller;
	private final int level;
	private final int playTime;

	VideoFinishThread(ActionController controller, int level, int playTime) {
		this.controller = controller;
		this.level = level;
		this.playTime = playTime;
	}

	public final void run() {
		try {
			// The lookup runs here on the worker, so it sees the controller's list as it is when
			// the thread runs.
			ActionData actionData = (ActionData) this.controller.actionData
					.get(this.level);
			ReLog.d("xmlAction", "actionClick url=" + Parameter.actionClick);
			PostHttp aPostHttp = new PostHttp(Parameter.actionClick,
					this.controller.params);
			aPostHttp.addParams("actiontype", "video_finish");
			aPostHttp.addParams("adid", this.controller.adid);
			aPostHttp.addParams("actionid", actionData.getActionid());
			aPostHttp.addParams("bid", "0");
			aPostHttp.addParams("play_time", "" + this.playTime);
			ReLog.e("xmlAction", "params=" + aPostHttp.getParams());
			ReLog.i("xmlAction", "video_finish1=" + aPostHttp.requestStr());
		} catch (Exception e) {

			ReLog.e("xmlAction", "video_finish:" + e);
		}

	}
}
