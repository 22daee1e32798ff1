/*
 * Receives the resolved YouTube stream URL for a preview and hands it to setAutoMedia with the
 * same context, data and views. On failure it only logs, so no preview is prepared.
 */
package com.alteto;

import android.content.Context;

import com.alteto.unit.ReLog;
import com.alteto.unit.VideoLoadListener;

final class YoutubeAutoLoadListener implements VideoLoadListener
{
    
    private final Context context;
    private final Sdata sdata;
    private final HodoADView adView;
    private final BaseWebView webView;
    
    YoutubeAutoLoadListener(Context context, Sdata sdata, HodoADView adView, BaseWebView webView)
    {
        this.context = context;
        this.sdata = sdata;
        this.adView = adView;
        this.webView = webView;
    }
    
    @Override
    public final void onDone(String path)
    {
        
        ReLog.d("SVideoActivity", "youtube Url=" + path);
        // The resolved URL is used only for preparation. sdata keeps its original path, which
        // startVideo later sends to the activity.
        SVideoActivity.setAutoMedia(this.context, this.sdata, path, this.adView, this.webView);
        
    }
    
    @Override
    public final void onFailed()
    {
        ReLog.d("SVideoActivity", "onFailed=");
        
    }
    
}
