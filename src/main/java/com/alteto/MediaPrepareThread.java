/*
 * Builds the static SVideoActivity.mediaPlayer for an action video on a background thread, points
 * it at the activity's path and starts async preparation. Once prepared, MutePreparedListener
 * mutes it and posts finalState to the activity handler.
 */
package com.alteto;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alteto.unit.ReLog;

final class MediaPrepareThread extends Thread
{
    
    final SVideoActivity activity;
    
    MediaPrepareThread(SVideoActivity activity)
    {
        
        this.activity = activity;
        
    }
    
    @Override
    public final void run()
    {
        try
        {
            
            SVideoActivity.mediaPlayer = new MediaPlayer();
            SVideoActivity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            
            SVideoActivity.mediaPlayer.setDataSource(this.activity.path);
            
            SVideoActivity.mediaPlayer.prepareAsync();
            ReLog.d("SVideoActivity", "prepareAsync");
            SVideoActivity.mediaPlayer.setOnPreparedListener(new MutePreparedListener(this));
            
        }
        catch (Exception e)
        {
            ReLog.e("SVideoActivity", "initActionMediaPlayer e=" + e);
            // Any setup failure, such as a bad path, closes the activity instead of leaving an
            // unprepared player behind the spinner.
            this.activity.finish();
        }
        
    }
    
}
