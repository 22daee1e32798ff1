/*
 * Samples the playback position once a second on its own thread, records it, checks early for a
 * short watch and uploads a play log. run reads the position from the MediaPlayer if one is set,
 * otherwise from the VideoView, appends it to result and counts ticks in playTime. At tick
 * Parameter.check_time it calls the listener's onTimeout or onContinue, depending on whether
 * playback has reached Parameter.play_check_time. finish posts the collected data to
 * Parameter.video_log when uploads are enabled, and doFinish runs it on a separate thread. start
 * resets the counters and launches the loop; stop, pause and resume flip flags the loop reads.
 */
package com.alteto.xmlAction;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.alteto.unit.HodoDevice;
import com.alteto.unit.Parameter;
import com.alteto.unit.PostHttp;
import com.alteto.unit.ReLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VideoTimmer implements Runnable{
	/**
	 * Loop condition; it is cleared by stop, doFinish, a missing player or view, and a timeout.
	 */
	boolean isRunning=true;
	/**
	 * Position history in whole seconds, each followed by "|"; for example "0|1|2|" after three
	 * ticks.
	 */
	public String result="";
	public String vide_url="";
	/**
	 * Counts unpaused one-second ticks rather than the playback position, and is uploaded as
	 * play_time.
	 */
	int playTime=0;
	/**
	 * Highest position seen so far, in seconds.
	 */
	public int maxSec=0;
	private boolean isPaused=false;
	private String playType="";
	/**
	 * When true, the check_time test is skipped.
	 */
	private boolean isAction=false;
	public TimmerListener timeerListener;
	MediaPlayer mediaPlayer;
	VideoView videoView;
	Context context;
	
	public VideoTimmer(Context context,VideoView videoView){
		this.videoView=videoView;
		this.context=context;
		
	}
	
	public VideoTimmer(Context context,MediaPlayer mediaPlayer){
		this.mediaPlayer=mediaPlayer;
		this.context=context;
	}
	/**
	 * Nothing is sent unless the parser turned Parameter.isUploadVideoLog on. The URL is encoded
	 * as UTF-8 before it is added. Only the encoding exception is caught here.
	 */
	final void finish(){
			
			ReLog.d("pingtest", "timmer finish");
			if(Parameter.isUploadVideoLog){
				try {
					PostHttp aPostHttp=new PostHttp(Parameter.video_log,null);
					aPostHttp.addParams("play_time", ""+playTime);
					aPostHttp.addParams("vide_url",URLEncoder.encode(vide_url,"UTF-8"));
					aPostHttp.addParams("play_state",result);
					aPostHttp.addParams("networkstate", HodoDevice.WifyOr3G(context));
					aPostHttp.addParams("sdkversion", "1.3.8");
					aPostHttp.addParams("os", "android");
					aPostHttp.addParams("playType", playType);
					aPostHttp.addParams("mobileType", android.os.Build.MODEL);
					ReLog.d("pingtest", "play_time="+playTime);
					ReLog.d("pingtest", "video_log VideoTimmer requestStr:"+aPostHttp.requestStr());
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					ReLog.e("pingtest", "finish :"+e);
				}
			
			}
	}
	public void doFinish(){
			ReLog.d("pingtest", "doFinish");
			// isRunning is cleared first so the loop ends after its current pass, and the upload
			// runs on another thread.
			isRunning=false;
			new TimmerFinishThread(this).start();
		
	}
	
	public String getPlayType() {
		return playType;
	}
	
	public String getVide_url() {
		return vide_url;
	}
	
	public void pause(){
		ReLog.d("pingtest", "pause");
		isPaused=true;
	}
	
	public void resume(){
		ReLog.d("pingtest", "resume");
		isPaused=false;
	}
	
	public void run(){
		while(this.isRunning){
			try {
				// Sleeping comes first, so the first sample is taken about one second after start.
				Thread.sleep(1000);
				// While paused, no tick is counted and nothing is recorded, but the limit check
				// below still runs.
				if(!isPaused){
					int sec;
					if (this.mediaPlayer!=null) {
						sec = mediaPlayer.getCurrentPosition() / 1000;
					} else if (videoView!=null) {
						sec = videoView.getCurrentPosition() / 1000;
					} else {
						this.isRunning = false;
						sec = 0;
					}
					
					if (sec > this.maxSec)
						this.maxSec = sec;
					
					playTime++;
					
					ReLog.w("pingtest","sec:" + playTime);
					ReLog.d("pingtest", "vsec:" + sec);
					
					this.result += sec + "|";

					if (!isAction) {
						// The test is an equality check, so it fires on one tick only. For
						// example, with check_time 10 and play_check_time 5, a position of 3 s at
						// tick 10 calls onTimeout, stops the loop and uploads; a position of 7 s
						// calls onContinue.
						if (this.playTime == Parameter.check_time) {
							if (sec < Parameter.play_check_time) {
								if(timeerListener!=null){
									timeerListener.onTimeout();
								}
								this.isRunning=false;
								// finish is called directly on the loop thread here, not through
								// doFinish.
								this.finish();
								return;
							}
							if(timeerListener!=null){
								timeerListener.onContinue();
							}
						}
					} else {
						ReLog.d("pingtest", "is action continue!");
					}
					ReLog.d("pingtest", "is action 1");
					ReLog.d("pingtest","isPause="+this.isPaused);
					ReLog.d("pingtest","conti="+this.isRunning);
					ReLog.d("pingtest","sec="+this.playTime);

				} 	
				// At tick 181 doFinish ends the loop; because it clears isRunning, this happens
				// only once.
				if(this.playTime>180){
					this.doFinish();
				}
			} catch (IllegalStateException e) {
				ReLog.e("pingtest","IllegalStateException run:"+e);
				this.doFinish();
			}catch(Exception e){
				this.isRunning=false;
				ReLog.e("pingtest","Exception run:"+e);
				this.doFinish();
			}
		
			
			
		}
		
	}
	
	public void setIsAction(boolean isAction) {
		this.isAction = isAction;
	}
	
	
	public void setPlayType(String playType) {
		this.playType = playType;
	}
	public void setTimmerListener(TimmerListener timeerListener) {
		this.timeerListener = timeerListener;
	}
	public void setVide_url(String vide_url) {
		this.vide_url = vide_url;
	}
	public void start(){
		// playTime and result are reset, but maxSec and isPaused keep their earlier values.
		playTime=0;
		result="";
		Thread thread=new Thread(this);
		// Set before the thread starts so the loop is entered even after an earlier stop.
		isRunning=true;
		thread.start();
		
	}
	public void stop(){
		this.isRunning=false;
		ReLog.i("pingtest","stop");
	}
}
