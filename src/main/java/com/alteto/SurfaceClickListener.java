/*
 * Handles a tap on the video. If the controller has an action for the next level, it runs that
 * action's command string, records and reports a click with the timer's maxSec, and saves the
 * player position in Parameter.tempSeek. In every case it then closes the activity.
 */
package com.alteto;

import android.view.View;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.xmlAction.ActionData;

final class SurfaceClickListener implements View.OnClickListener
{
    
    final SVideoActivity activity;
    
    SurfaceClickListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        
        ReLog.w("SVideoActivity", "surfaceView OnClick");
        
         ActionData action = this.activity.actionController.getAction(this.activity.nextLevel);
         // With no next action, the tap just closes the activity without any report.
         if(action != null) {
         
              ReLog.d("SVideoActivity", "next cmd=" + action.getExeStr()); this.activity.hodoCmd.parserCmd(action.getExeStr());
              
              Parameter.saveClick(this.activity, 1, this.activity.actionController.adid); 
              // Requires videoTimmer to be non-null at this point.
              this.activity.actionController.video_click(this.activity.nowLevel, SVideoActivity.videoTimmer.maxSec); 
               // A failure to read the position is logged, and tempSeek keeps its earlier value.
               try { Parameter.tempSeek = SVideoActivity.mediaPlayer.getCurrentPosition();
              } catch (Exception e) {
              ReLog.e("SVideoActivity", "click get getCurrentPosition e:" + e); }
         } 
        this.activity.finish();
        
    }
    
}
