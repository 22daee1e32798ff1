/*
 * Timer step that shows the controller's button layout and later hides it, driven by the
 * controller's Handler. The first run makes buttonLayout visible, sets isShowButton and reposts
 * itself after showTime seconds. The next run sees the flag and hides the layout. remove makes
 * every later run do nothing.
 */
package com.alteto.xmlAction;

import com.alteto.unit.ReLog;

public class ButtonRunnable implements Runnable {
	private boolean isRemoved=false;
	public void run(){
		ReLog.d("SVideoActivity", "isReMove="+isRemoved);
		if(!isRemoved){
			ReLog.d("SVideoActivity", "showButton run");
			// If no layout has been built yet, the run does nothing and does not repost.
			if(controller.buttonLayout!=null){
				// isShowButton is never cleared here, so a later showButton on the same controller
				// goes straight to the hide branch.
				if(!controller.isShowButton){
					ReLog.d("SVideoActivity", "show button");
					controller.buttonLayout.setVisibility(android.view.View.VISIBLE);
					controller.isShowButton=true;
					controller.handler.postDelayed(this,controller.showTime*1000);
					ReLog.d("SVideoActivity", "showTime="+controller.showTime);
				}else{
					ReLog.d("SVideoActivity", "disable button");
					controller.buttonLayout.setVisibility(android.view.View.GONE);
					// Cancels any pending post of this runnable on the shared Handler.
					controller.handler.removeCallbacks(this);
				}
			}
		}
		
		
	}
	ActionController controller;
	public ButtonRunnable(ActionController controller){
		ReLog.w("SVideoActivity", "ButtonRunnable creat");
		this.controller=controller;
		
	}
	/**
	 * Only sets the flag; posts already queued still fire but skip their work.
	 */
	public void remove(){
		this.isRemoved=true;
		ReLog.d("SVideoActivity", "remove isReMove"+isRemoved);
	}
}
