/*
 * Finishes SVideoActivity once its player reports that playback reached the end.
 */
package com.alteto;

import android.media.MediaPlayer;

final class SVideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    
    final SVideoActivity activity;
    
    SVideoCompletionListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        this.activity.finish();
    }
    
}
