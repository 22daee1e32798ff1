/*
 * Runs SVideoActivity's two setup stages on the main looper, chosen by the message code.
 */
package com.alteto;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alteto.xmlAction.VideoTimmer;

/**
 * initialState: the YouTube address is resolved, so the action player is built. finalState: the
 * action player is prepared, so it is timed and shown.
 */
final class SVideoHandler extends Handler
{
    
    final SVideoActivity activity;
    
    SVideoHandler(SVideoActivity activity)
    {
        // The main looper means senders on worker threads still reach the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg)
    {
        if (msg.what == this.activity.initialState)
        {
            this.activity.initActionMediaPlayer();
        }
        else if (msg.what == this.activity.finalState)
        {
            this.activity.progressBar.setVisibility(View.GONE);
            // The timer is built on the static player, which must already be set when finalState
            // arrives.
            SVideoActivity.videoTimmer = new VideoTimmer(this.activity, SVideoActivity.mediaPlayer);
            // Marked as an action video and tagged with the activity's path before it starts.
            SVideoActivity.videoTimmer.setIsAction(true);
            SVideoActivity.videoTimmer.setVide_url(this.activity.path);
            SVideoActivity.videoTimmer.start();
            // The activity's player setup runs only after the timer has started.
            this.activity.setMediaPlayer();
        }
    }
    
}
