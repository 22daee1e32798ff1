/*
 * Closes SVideoActivity when its player reports an error.
 */
package com.alteto;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener
{
    
    final SVideoActivity activity;
    
    ErrorListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        this.activity.finish();
        // True marks the error handled, so the completion listener is not called as well.
        return true;
    }
    
}
