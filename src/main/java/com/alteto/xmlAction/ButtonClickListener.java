/*
 * Click handler for one generated ad button. It runs the button's command through HodoCmd, reports
 * the click, and, when a player was given, stores that player's position in Parameter.tempSeek.
 * ActionController.getButtonView builds one per button with the action and button data for its
 * level.
 */
package com.alteto.xmlAction;

import android.media.MediaPlayer;
import android.view.View;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

final class ButtonClickListener implements View.OnClickListener {

	final ActionController controller;
	private final ActionData actionData;
	private final HodoCmd cmd;
	private final ButtonData buttonData;

	ButtonClickListener(ActionController controller, ActionData actionData, HodoCmd cmd,
			ButtonData buttonData, MediaPlayer player) {
		this.controller = controller;
		this.actionData = actionData;
		this.cmd = cmd;
		this.buttonData = buttonData;
		this.player = player;

	}

	private final MediaPlayer player;

	public final void onClick(View view) {
		ReLog.d("xmlAction", "actionClick");
		ReLog.d("xmlAction", "action id="+actionData.getActionid());
		// The command runs on the click thread, while the report goes out on a background thread.
		this.cmd.parserCmd(buttonData.getClicExeStr());
		this.controller.button_click(actionData.getActionid(), buttonData.getBid());
		// The position is in milliseconds; if the player is in a state where it cannot be read, 0
		// is stored instead.
		if (player != null) {
			try {

				Parameter.tempSeek = player.getCurrentPosition();
			} catch (IllegalStateException e) {
				Parameter.tempSeek = 0;
				ReLog.d("xmlAction", "IllegalStateException e:"+e);
			}
		}
	}
}
