/*
 * Connects the shared player to the activity's surface as the surface appears and disappears. On
 * creation it attaches the display, then either starts playback from the beginning the first time
 * or resumes it later. On destruction it pauses a playing video. The activity's isPlayed records
 * whether the first start has happened.
 */
package com.alteto;

import android.view.SurfaceHolder;

import com.alteto.unit.ReLog;

final class SurfaceCallback implements SurfaceHolder.Callback
{
    
    final SVideoActivity activity;
    
    SurfaceCallback(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
    {
        
        ReLog.w("SVideoActivity", "w=" + w);
        ReLog.w("SVideoActivity", "h=" + h);
        
    }
    
    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        
        if (SVideoActivity.mediaPlayer != null)
        {
            // Output goes to this holder; the display is set again on each creation, because a
            // recreated surface has a new holder.
            SVideoActivity.mediaPlayer.setDisplay(holder);
        }
        if (!this.activity.isPlayed)
        {
            ReLog.w("SVideoActivity", "isPlayed=false");
            
            ReLog.w("SVideoActivity", "seek 0");
            
            if (SVideoActivity.mediaPlayer != null)
            {
                
                SVideoActivity.mediaPlayer.seekTo(0);
                
                SVideoActivity.mediaPlayer.start();
                
            }
            
            // Runs even when there is no player, and isPlayed is set all the same, so later
            // creations only resume.
            this.activity.actionController.showButton(this.activity.nowLevel);
            this.activity.isPlayed = true;
            
        }
        else if (SVideoActivity.mediaPlayer != null)
        {
            SVideoActivity.mediaPlayer.start();
        }
        
    }
    
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        
        ReLog.i("SVideoActivity", "surfaceDestroyed");
        
        ReLog.i("SVideoActivity", "");
        
        // Pausing keeps the position, so the next surfaceCreated resumes where playback stopped.
        if ((SVideoActivity.mediaPlayer != null) && (SVideoActivity.mediaPlayer.isPlaying()))
        {
            SVideoActivity.mediaPlayer.pause();
        }
        
    }
    
}
