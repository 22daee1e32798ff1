/*
 * Click handler that closes the given SVideoActivity through its overridden finish, so the
 * video-finish report and the timer shutdown run.
 */
package com.alteto;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    
    final SVideoActivity activity;
    
    FinishClickListener(SVideoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        
        this.activity.finish();
        
    }
    
}
