/*
 * Hands the sound button's taps to the static SVideoActivity.toggleMusic, passing the activity it
 * was built for.
 */
package com.alteto;

import android.view.View;

/**
 * The sound button.
 */
final class SVideoMusicClickListener implements View.OnClickListener
{
    
    final SVideoActivity activity;
    
    SVideoMusicClickListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        SVideoActivity.toggleMusic(this.activity);
    }
    
}
