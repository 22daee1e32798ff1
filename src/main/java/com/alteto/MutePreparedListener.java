package com.alteto;

import android.media.MediaPlayer;
import android.os.Message;

/**
 * Keeps the prepared action video silent and then signals the activity handler with finalState.
 */
final class MutePreparedListener implements MediaPlayer.OnPreparedListener
{
    
    final MediaPrepareThread thread;
    
    MutePreparedListener(MediaPrepareThread thread)
    {
        this.thread = thread;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        
        // Action videos always start muted; the music button can raise the volume later.
        mp.setVolume(0.0F, 0.0F);
        Message msg = new Message();
        msg.what = this.thread.activity.finalState;
        this.thread.activity.handler.sendMessage(msg);
        
    }
    
}
