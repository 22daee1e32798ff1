/*
 * Polls the shared player once a second after a resume. Once playback has moved past the
 * activity's stopPosition, it shows the music button and the button layout and stops polling.
 */
package com.alteto;

import android.view.View;

import com.alteto.unit.ReLog;

final class PositionChecker implements Runnable
{
    
    final SVideoActivity activity;
    
    PositionChecker(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        try
        {
            // The +1 margin means the player must be strictly ahead by more than one millisecond;
            // for example, stopPosition 5000 needs a position of at least 5002.
            if (SVideoActivity.mediaPlayer.getCurrentPosition() > this.activity.stopPosition + 1)
            {
                this.activity.musicButton.setVisibility(View.VISIBLE);
                this.activity.buttonLayout.setVisibility(View.VISIBLE);
                this.activity.positionHandler.removeCallbacks(this);
            }
            else
            {
                this.activity.positionHandler.postDelayed(this, 1000L);
            }
            
        }
        catch (Exception e)
        {
            // A failure such as a null or released player ends the polling, because no repost
            // happens on this path.
            ReLog.e("SVideoActivity", "onResume" + e);
        }
        
    }
    
}
