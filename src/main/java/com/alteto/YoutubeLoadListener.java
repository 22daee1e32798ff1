/*
 * Receives the resolved YouTube URL for an action video, stores it in the activity's path and
 * posts initialState to its handler. A failed lookup closes the activity.
 */
package com.alteto;

import android.os.Message;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class YoutubeLoadListener implements VideoLoadListener
{
    
    final SVideoActivity activity;
    
    YoutubeLoadListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onDone(String path)
    {
        
        ReLog.d("SVideoActivity", "youtube Url=" + path);
        // Stored before posting, so the message handler sees the resolved URL.
        this.activity.path = path;
        
        Message msg = new Message();
        msg.what = this.activity.initialState;
        this.activity.handler.sendMessage(msg);
        
    }
    
    @Override
    public final void onFailed()
    {
        ReLog.d("SVideoActivity", "onFailed=");
        this.activity.finish();
    }
    
}
