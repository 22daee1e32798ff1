/*
 * Forwards the tap, with the same view, to a new SurfaceClickListener, so both tap targets share
 * one handler.
 */
package com.alteto;

import android.view.View;

/**
 * A tap on the video's layout does what a tap on the video does.
 */
final class SVideoNextClickListener implements View.OnClickListener
{
    
    final SVideoActivity activity;
    
    SVideoNextClickListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        new SurfaceClickListener(this.activity).onClick(v);
    }
    
}
