/*
 * Starts a silent preview once the shared player finishes async preparation, then creates the
 * shared VideoTimmer for it and passes timer callbacks to AutoTimerListener. That listener carries
 * the same web view, ad view, context and data, so it can open the full video activity later.
 */
package com.alteto;

import android.content.Context;
import android.media.MediaPlayer;

import com.alteto.unit.ReLog;
import com.alteto.xmlAction.VideoTimmer;

final class AutoPlayPreparedListener implements MediaPlayer.OnPreparedListener
{
    
    private final Context context;
    private final String path;
    private final BaseWebView webView;
    private final HodoADView adView;
    private final Sdata sdata;
    
    AutoPlayPreparedListener(Context context, String path, BaseWebView webView, HodoADView adView, Sdata sdata)
    {
        
        this.context = context;
        this.path = path;
        this.webView = webView;
        this.adView = adView;
        this.sdata = sdata;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        // Volume is zeroed before start, so the preview always begins silent.
        mp.setVolume(0.0F, 0.0F);
        mp.start();
        
        // The timer is built on the static SVideoActivity.mediaPlayer rather than on mp. That is
        // the player setAutoMedia stored when it registered this listener, unless it has been
        // replaced since.
        SVideoActivity.videoTimmer = new VideoTimmer(this.context, SVideoActivity.mediaPlayer);
        ReLog.d("SVideoActivity", "start videoTimmer");
        ReLog.d("SVideoActivity", "sdata.path=" + this.path);
        
        SVideoActivity.videoTimmer.setPlayType("double video");
        SVideoActivity.videoTimmer.setVide_url(this.path);
        SVideoActivity.videoTimmer.setTimmerListener(new AutoTimerListener(this, this.webView, this.adView, this.context, this.sdata));
        SVideoActivity.videoTimmer.start();
        
    }
    
}
