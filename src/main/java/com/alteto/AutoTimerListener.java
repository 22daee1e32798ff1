/*
 * Reacts to the preview timer. On continue it opens the full video activity only while the ad view
 * is not destroyed and the web view reports itself visible; otherwise it ends the shared timer.
 * Timeouts are only logged.
 */
package com.alteto;

import android.content.Context;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.TimmerListener;

final class AutoTimerListener implements TimmerListener
{
    
    final AutoPlayPreparedListener outer;
    private final BaseWebView webView;
    private final HodoADView adView;
    private final Context context;
    private final Sdata sdata;
    
    AutoTimerListener(AutoPlayPreparedListener outer, BaseWebView webView, HodoADView adView, Context context, Sdata sdata)
    {
        this.outer = outer;
        this.webView = webView;
        this.adView = adView;
        this.context = context;
        this.sdata = sdata;
    }
    
    @Override
    public final void onContinue()
    {
        
        ReLog.w("vieabletest", "videoTimmer onContinue!!!");
        ReLog.w("vieabletest", "bannerView.isVisable=" + this.webView.isVisable);
        
        // Both conditions must hold, so a destroyed ad or a hidden banner ends the preview instead
        // of opening the activity.
        if (!this.adView.isDestory && this.webView.isVisable)
        {
            
            ReLog.d("vieabletest", "open video");
            SVideoActivity.startVideo(this.context, this.sdata, this.adView);
        }
        else
        {
            ReLog.d("vieabletest", "close video");
            // Acts on the static timer, which AutoPlayPreparedListener set before it registered
            // this listener.
            SVideoActivity.videoTimmer.doFinish();
        }
        
    }
    
    @Override
    public final void onTimeout()
    {
        ReLog.d("SVideoActivity", "onTimeout");
    }
}
