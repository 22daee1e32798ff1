/*
 * Full-screen activity that plays an ad video inside a positioned black box, plus static helpers
 * that preload a muted preview before launching it. Callers use initMediaPlayer to prepare the
 * static player, which first resolves a YouTube path through VideoSrc when needed. Callers use
 * startVideo to pack the Sdata fields into the intent that onCreate reads. In auto mode the
 * existing static player is attached to a new surface at once. In action mode a spinner shows
 * while a new player is prepared or a YouTube URL is resolved, and the resulting message goes to
 * SVideoHandler. The static mediaPlayer and videoTimmer are shared by the classes here, and
 * onDestroy releases the player.
 */
package com.alteto;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import java.util.List;

public class SVideoActivity extends Activity
{
    
    /**
     * The one player shared by the preview, the activity and its listeners. setAutoMedia and
     * MediaPrepareThread replace it, and onDestroy releases and clears it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Created when the preview starts. finish reads its maxSec and ends it, and onResume resumes
     * it.
     */
    static VideoTimmer videoTimmer;
    /**
     * Points at the live instance between onCreate and onDestroy.
     */
    public static SVideoActivity svideo;
    RelativeLayout rootLayout;
    ProgressBar progressBar;
    RelativeLayout.LayoutParams progressParams;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    LinearLayout buttonLayout;
    int width;
    int height;
    int stopPosition;
    String path;
    String x;
    String y;
    RelativeLayout.LayoutParams videoParams;
    Handler positionHandler;
    /**
     * True once toggleMusic has turned the sound on. It starts false, which matches the muted
     * player.
     */
    boolean muted = false;
    String video_type;
    RelativeLayout videoLayout;
    ImageButton musicButton;
    String action_type;
    int nowLevel = 0;
    int nextLevel = 0;
    ActionController actionController;
    ActionData action;
    /**
     * Message codes posted to handler: initialState after a YouTube URL resolves, and finalState
     * (below) once an action player is prepared.
     */
    final int initialState = 0;
    final int finalState = 2;
    HodoCmd hodoCmd;
    boolean uiReady = false;
    /**
     * Set on the first surfaceCreated. After that, surface recreation only restarts playback, and
     * onResume starts the position check.
     */
    boolean isPlayed = false;
    
    /**
     * 0 places the video vertically by the y extra; 1, 4 and 8 come from the ad view and fix top,
     * centre or bottom.
     */
    int videoPositionType = 0;
    Handler handler = new SVideoHandler(this);
    
    /**
     * Copies the Sdata fields into intent extras that onCreate reads back. Without an ad view the
     * position type is 0, so y decides the vertical place. No FLAG_ACTIVITY_NEW_TASK is added, so
     * this relies on the context accepting a plain startActivity.
     */
    public static void startVideo(Context context, Sdata sdata, HodoADView adView)
    {
        
        Intent intent = new Intent(context, SVideoActivity.class);
        intent.putExtra("path", sdata.path);
        intent.putExtra("x", sdata.x);
        intent.putExtra("y", sdata.y);
        intent.putExtra("width", sdata.width);
        intent.putExtra("height", sdata.height);
        intent.putExtra("nowLevel", sdata.nowLevel);
        intent.putExtra("nextLevel", sdata.nextLevel);
        intent.putExtra("video_type", sdata.video_type);
        intent.putExtra("action_type", sdata.action_type);
        
        if (adView != null)
        {
            intent.putExtra("video_position_type", adView.getVideoPositionType());
        }
        else
        {
            intent.putExtra("video_position_type", 0);
        }
        
        context.startActivity(intent);
        ReLog.d("SVideoActivity", "start SVideoActivity");
        
    }
    
    /**
     * Prepares the shared player from path without blocking, and lets AutoPlayPreparedListener
     * start the silent preview and the timer once it is ready. Any setup failure is only logged.
     */
    static void setAutoMedia(Context context, Sdata sdata, String path, HodoADView adView, BaseWebView webView)
    {
        
        ReLog.d("SVideoActivity", "setAutoMedia");
        ReLog.d("SVideoActivity", "sdata.path=" + path);
        try
        {
            
            // An earlier preview's player is released before it is replaced.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(path);
            
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new AutoPlayPreparedListener(context,
                    path,
                    webView,
                    adView,
                    sdata));
            
        }
        catch (Exception e)
        {
            ReLog.e("SVideoActivity", "setAutoMedia  e" + e);
        }
        
    }
    
    // Switches the video sound on or off and updates the button icon.
    static void toggleMusic(SVideoActivity activity)
    {
        
        // The flag and the icon flip together. Starting from false, one tap sets volume 1.0 and
        // the silent-mode-off icon; a second tap returns the volume to 0.0.
        if (!activity.muted)
        {
            activity.muted = true;
            activity.musicButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
            mediaPlayer.setVolume(1.0F, 1.0F);
        }
        else
        {
            activity.muted = false;
            activity.musicButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
            mediaPlayer.setVolume(0.0F, 0.0F);
        }
        
    }
    
    /**
     * Player setup runs on a new thread. Its result arrives through handler as finalState, not as
     * a return value.
     */
    final void initActionMediaPlayer()
    {
        
        ReLog.d("SVideoActivity", "initActionMediaPlayer");
        ReLog.d("SVideoActivity", "path=" + this.path);
        MediaPrepareThread t = new MediaPrepareThread(this);
        t.start();
        
    }
    
    /**
     * Builds the video surface and controls on top of the shared player, which must already exist
     * because listeners are set on it directly. Playback itself starts in SurfaceCallback when the
     * surface is created.
     */
    final void setMediaPlayer()
    {
        
        ReLog.d("SVideoActivity", "setMediaPlayer");
        
        ReLog.d("SVideoActivity", "width=" + this.width);
        ReLog.d("SVideoActivity", "height=" + this.height);
        
        this.surfaceView = new SurfaceView(this);
        this.surfaceHolder = this.surfaceView.getHolder();
        // Push-buffer surfaces are needed for MediaPlayer output on old Android versions; newer
        // versions ignore this setting.
        this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.surfaceHolder.addCallback(new SurfaceCallback(this));
        
        this.surfaceView.setOnClickListener(new SurfaceClickListener(this));
        
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        
        mediaPlayer.setOnCompletionListener(new SVideoCompletionListener(this));
        
        this.videoLayout.addView(this.surfaceView);
        
        // The button layout and the next-level click handler on the video layout are created only
        // when absent.
        if (this.buttonLayout == null)
        {
            
            this.buttonLayout = this.actionController.getButtonView(this, this.nowLevel, this.hodoCmd, mediaPlayer);
            // Its width is Parameter.bannerHight and its height wraps the content; it sits at the
            // right edge, vertically centred.
            RelativeLayout.LayoutParams bottonParams =
                    new RelativeLayout.LayoutParams(Parameter.bannerHight,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
            bottonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bottonParams.addRule(RelativeLayout.CENTER_VERTICAL);
            
            this.videoLayout.addView(this.buttonLayout, bottonParams);
            
            this.videoLayout.setOnClickListener(new SVideoNextClickListener(this));
            
        }
        
        this.uiReady = true;
        
        ReLog.d("SVideoActivity", "setMusicButton");
        
        this.musicButton = new ImageButton(this);
        this.musicButton.setBackgroundColor(Color.TRANSPARENT);
        
        RelativeLayout.LayoutParams musicParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        musicParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        musicParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        
        // The icon follows muted: false shows the silent-mode icon, and true shows the one
        // toggleMusic sets after turning the sound on.
        if (!this.muted)
        {
            
            this.musicButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
            
        }
        else
        {
            
            this.musicButton.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
            
        }
        
        this.musicButton.setOnClickListener(new SVideoMusicClickListener(this));
        
        this.videoLayout.addView(this.musicButton, musicParams);
        
    }
    
    /**
     * Entry point for preloading a preview. For YouTube entries, VideoSrc first resolves a
     * playable URL and its listener passes it to setAutoMedia. Any other type is prepared from
     * sdata.path directly. video_type must not be null.
     */
    public static void initMediaPlayer(Context context, Sdata sdata, HodoADView adView, BaseWebView webView)
    {
        
        ReLog.d("SVideoActivity", "initMediaPlayer");
        ReLog.d("SVideoActivity", "video_type=" + sdata.video_type);
        
        if (sdata.video_type.equals("youtube"))
        {
            
            VideoSrc vs = new VideoSrc(sdata.path);
            vs.setListener(new YoutubeAutoLoadListener(context, sdata, adView, webView));
            vs.start();
            
        }
        else
        {
            
            ReLog.d("SVideoActivity", "initMediaPlayer");
            SVideoActivity.setAutoMedia(context, sdata, sdata.path, adView, webView);
            
        }
        
    }
    
    /**
     * Returns true if any running task has a base activity from this app's package, compared
     * case-insensitively. On newer Android versions, getRunningTasks returns only the caller's own
     * tasks.
     */
    public static boolean isRunning(Context context)
    {
        
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(Integer.MAX_VALUE);
        
        for (ActivityManager.RunningTaskInfo info : list)
        {
            
            if (context.getPackageName().equalsIgnoreCase(info.baseActivity.getPackageName()))
            {
                isAppRunning = true;
                break;
            }
            
        }
        
        return isAppRunning;
        
    }
    
    /**
     * Reports the finished video to the action controller, then ends the timer before closing. Any
     * exception, such as a null timer while a player exists, is swallowed, so super.finish always
     * runs.
     */
    @Override
    public void finish()
    {
        
        ReLog.i("SVideoActivity", "finish");
        
        try
        {
            
            if (mediaPlayer != null)
            {
                
                // The reported position is the timer's maxSec, not the player's current position.
                int posotion = videoTimmer.maxSec;
                
                ReLog.i("SVideoActivity", "posotion=" + posotion);
                this.actionController.video_finish(this.nowLevel, posotion);
                
            }
            
            if (videoTimmer != null) videoTimmer.doFinish();
            
        }
        catch (Exception e) {}
        
        super.finish();
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        
        super.onCreate(savedInstanceState);
        
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        
        // Pauses the banner's timer while the video is up; onDestroy resumes it.
        if (Parameter.tempBanner != null)
        {
            Parameter.tempBanner.pauseTime();
        }
        
        svideo = this;
        Parameter.isSplash = true;
        
        ReLog.d("SVideoActivity", "SVideoActivity onCreate");
        
        this.actionController = PublicBean.tmpAction.copy();
        
        this.hodoCmd = new HodoCmd(this);
        this.hodoCmd.setActionController(this.actionController);
        this.hodoCmd.setActivity(this);
        
        // It must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.video_type = getIntent().getStringExtra("video_type");
        
        // The x and y extras must be present, since equals is called on them below.
        this.x = getIntent().getStringExtra("x");
        this.y = getIntent().getStringExtra("y");
        
        // Defaults of 320 by 50 apply when the extras are missing.
        this.width = getIntent().getIntExtra("width", 320);
        this.height = getIntent().getIntExtra("height", 50);
        
        this.action_type = getIntent().getStringExtra("action_type");
        
        this.rootLayout = new RelativeLayout(this);
        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        
        this.path = getIntent().getStringExtra("path");
        
        this.nowLevel = getIntent().getIntExtra("nowLevel", 0);
        this.nextLevel = getIntent().getIntExtra("nextLevel", 0);
        
        this.videoPositionType = getIntent().getIntExtra("video_position_type", 0);
        
        ReLog.w("SVideoActivity", "src width=" + this.width);
        ReLog.w("SVideoActivity", "src height=" + this.height);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        // A width of 320 is scaled to the banner width. For example, with bannerWidth 720 and
        // height 50, the factor is 2.25 and the height becomes 112. Other sizes are multiplied by
        // screen density. 0 and -1 are not scaled.
        if (this.width == 320)
        {
            
            this.width = Parameter.bannerWidth;
            
            float fp = this.width / 320.0F;
            if (this.height > 0) this.height = ((int) (fp * this.height));
            
        }
        else
        {
            
            if (this.width > 0) this.width = ((int) (dm.density * this.width));
            if (this.height > 0) this.height = ((int) (dm.density * this.height));
            
        }
        
        this.action = this.actionController.getAction(this.nowLevel);
        
        // After scaling, 0 maps to MATCH_PARENT and -1 maps to WRAP_CONTENT.
        if (this.width == 0)
        {
            this.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        else if (this.width == -1)
        {
            this.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        else if (this.width == 320)
        {
            // Reached when scaling yields 320, for example bannerWidth 320, or a width of 160 at
            // density 2.0. The box then fills the width.
            this.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        
        if (this.height == 0)
        {
            this.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        else if (this.height == -1)
        {
            this.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        
        this.videoParams = new RelativeLayout.LayoutParams(this.width, this.height);
        
        // Any other x adds no horizontal rule.
        if (this.x.equals("RIGHT"))
        {
            this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else if (this.x.equals("CENTER"))
        {
            this.videoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        else if (this.x.equals("LEFT"))
        {
            this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        
        // Type 0 uses y. Types 1, 4 and 8 map to top, vertical centre and bottom.
        // Any other type goes to the top.
        if (this.videoPositionType == 0)
        {
            if (!this.y.equals("TOP"))
            {
                if (this.y.equals("CENTER"))
                {
                    this.videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
                }
                else
                {
                    if (this.y.equals("BOTTOM"))
                    {
                        this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                }
            }
            else
            {
                this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        else if (this.videoPositionType == 1)
        {
            this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        else if (this.videoPositionType == 4)
        {
            this.videoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        else if (this.videoPositionType == 8)
        {
            this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        else
        {
            this.videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        
        // Taps that no child view consumes close the activity.
        this.rootLayout.setOnClickListener(new FinishClickListener(this));
        
        setContentView(this.rootLayout);
        
        this.videoLayout = new RelativeLayout(this);
        
        this.videoLayout.setBackgroundColor(Color.BLACK);
        
        this.rootLayout.addView(this.videoLayout, this.videoParams);
        
        ReLog.w("SVideoActivity", "add layout");
        
        ReLog.w("SVideoActivity", "action_type=" + this.action_type);
        ReLog.i("SVideoActivity", "video_type=" + this.video_type);
        
        // auto reuses the static player set up earlier by setAutoMedia, which must be non-null
        // here; action builds a new player behind a spinner. Any other action_type leaves only the
        // empty black box.
        if (this.action_type.equals("auto"))
        {
            setMediaPlayer();
        }
        else if (this.action_type.equals("action"))
        {
            this.progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            this.progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.progressBar = new ProgressBar(this);
            this.progressBar.setMax(100);
            this.videoLayout.addView(this.progressBar, this.progressParams);
            this.progressBar.setVisibility(View.VISIBLE);
            
            if (this.video_type.equals("youtube"))
            {
                // The resolved URL arrives in YoutubeLoadListener, which stores it in path and
                // posts initialState to handler.
                VideoSrc vs = new VideoSrc(this.path);
                vs.setListener(new YoutubeLoadListener(this));
                vs.start();
            }
            else
            {
                initActionMediaPlayer();
            }
            
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
        
        ReLog.i("SVideoActivity", "onDestroy");
        
        ReLog.i("SVideoActivity", "");
        
        // Undoes the onCreate changes: clears the splash flag and the instance pointer, and
        // resumes the banner timer.
        Parameter.isSplash = false;
        svideo = null;
        if (Parameter.tempBanner != null)
        {
            Parameter.tempBanner.resumeTime();
        }
        
        // Stop errors (a player still preparing or in error) and a null player are ignored; the
        // player is released all the same. Setting the field to null marks it as gone.
        try
        {
            mediaPlayer.stop();
        }
        catch (Exception e) {}
        try
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        catch (Exception e) {}
        
        super.onDestroy();
        
    }
    
    @Override
    protected void onPause()
    {
        
        ReLog.d("SVideoActivity", "kk SVideoActivity onPause");
        
        super.onPause();
        
    }
    
    @Override
    protected void onResume()
    {
        
        ReLog.d("SVideoActivity", "*******************************");
        ReLog.d("SVideoActivity", "kk SVideoActivity onResume");
        ReLog.d("SVideoActivity", "*******FUCK U************************");
        
        // Runs only after the first playback. It resumes the timer and starts PositionChecker one
        // second later. A failure here is caught, and playback continues without the check.
        if (this.isPlayed)
        {
            try
            {
                
                if (mediaPlayer != null)
                {
                    
                    ReLog.d("SVideoActivity", "stopPosition=" + this.stopPosition);
                    if (videoTimmer != null)
                    {
                        videoTimmer.resume();
                    }
                    
                    // Created on the UI thread, so the checks run there and may touch views.
                    this.positionHandler = new Handler();
                    
                    PositionChecker r = new PositionChecker(this);
                    this.positionHandler.postDelayed(r, 1000L);
                    
                }
                
            }
            catch (IllegalStateException e)
            {
                
                ReLog.d("SVideoActivity", "e\uff1a" + e);
                
            }
            catch (Exception e) {}
            
        }
        super.onResume();
        
        ReLog.d("SVideoActivity", "onResume---------------------------------------");
        
    }
    
}
