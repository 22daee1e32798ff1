package com.alteto;

import android.view.View;

/**
 * The sound button.
 */
final class SVideoSkipClickListener implements View.OnClickListener
{
    
    final SVideoActivity activity;
    
    SVideoSkipClickListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        SVideoActivity.toggleMusic(this.activity);
    }
    
}
