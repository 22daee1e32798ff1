/*
 * A full-screen activity that shows an ad, chosen by the "type" intent extra. The "video" type
 * plays a video. The "xml_video" type plays a video through YouTube lookup or a direct URL. The
 * "web_video" type puts a half-height video above a web page. Any other type shows a web page in
 * portrait. All branches draw into one black rootLayout, and a centered progress bar is added on
 * top last. For the two action-driven types, the level and a copy of the shared ActionController
 * are set up in onCreate. finish later reports the playback position back through that controller.
 */
package com.alteto;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;

/**
 * Holds the views built by whichever branch onCreate takes; fields not used by that branch stay
 * null or at their defaults, and onPause, onResume and onDestroy check videoView for null for that
 * reason.
 */
public class ADActivity extends Activity {
	String url = "";
	String type = "";
	VideoView videoView;
	MediaPlayer mediaPlayer;
	BaseWebView webView;
	int savedPosition;
	boolean hasVideoStarted = false;
	ImageButton closeButton;
	boolean isFullscreen = false;
	int nowLevel = 0;
	String video_type = "";
	String lastUrl = "";
	RelativeLayout.LayoutParams videoParams;
	RelativeLayout.LayoutParams progressParams;
	ProgressBar progressBar;
	final int MODE_NONE = 0;
	final int MODE_VIDEO = 1;
	HodoCmd cmd;
	ActionController actionController;
	RelativeLayout rootLayout;

	/**
	 * The video and its close button sit in mediaLayout, which is given id 1 so the web view can
	 * be placed BELOW it; for a 1920x1080 display both the layout and the video are 1920x540, and
	 * the web page fills the rest of the screen.
	 */
	final void playVideoWithWebView(String video) {
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		final RelativeLayout mediaLayout = new RelativeLayout(this);
		mediaLayout.setId(1);
		RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(dm.widthPixels,
				dm.heightPixels / 2);
		mediaParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(video));
		videoView.requestFocus();
		videoView.setMediaController(new MediaController(this));
		videoParams = new RelativeLayout.LayoutParams(dm.widthPixels,
				dm.heightPixels / 2);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mediaLayout.addView(videoView, videoParams);
		// Prepared and completion handling for this layout use dedicated listener classes that are
		// given the activity and, for prepared, the mediaLayout.
		videoView
				.setOnPreparedListener(new ActivityVideoPreparedWithLayout(this,
						mediaLayout));

		videoView
				.setOnCompletionListener(new ActivityWebVideoCompletionListener(
						this));
		closeButton = new ImageButton(this);

		closeButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		mediaLayout.addView(closeButton, buttonParams);
		closeButton.setOnClickListener(new ActivityWebCloseListener(this));
		
		// mediaLayout must be in rootLayout before the web view is added, because the BELOW rule
		// on params2 refers to its id.
		rootLayout.addView(mediaLayout, mediaParams);

		/* web view */
		 webView = new BaseWebView(this, 2);
		webView.setType(2);
		webView.setActivity(this);
		webView.setWebChromeClient(new ActivityWebVideoChromeClient(this));
		webView.setBannerListener(new ActivityVideoBannerListener(this));
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params2.addRule(RelativeLayout.BELOW, mediaLayout.getId());
		// This local url shadows the field; the page comes from the "web_path" extra, while the
		// field holds the video path.
		String url = getIntent().getStringExtra("web_path");
		
		// BaseWebView.loadUrl skips a null url, so a missing "web_path" extra leaves the page
		// blank instead of throwing.
		webView.loadUrl(url);
		rootLayout.addView(webView,params2);

	}

	/**
	 * The video is wrap-content and centered in rootLayout, and the close button is added after it
	 * so it draws over the video's top-left corner.
	 */
	final void playVideo(String video) {
		videoView = new VideoView(this);
		videoView.setVideoURI(Uri.parse(video));
		videoView.requestFocus();

		videoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setMediaController(new MediaController(this));
		rootLayout.addView(videoView, videoParams);
		videoView.setOnPreparedListener(new ActivityVideoPreparedListener(this));
		videoView
				.setOnCompletionListener(new ActivityVideoCompletionListener(
						this));
		closeButton = new ImageButton(this);
		closeButton.setImageResource(android.R.drawable.ic_lock_silent_mode);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		rootLayout.addView(closeButton, buttonParams);
		closeButton.setOnClickListener(new ActivityCloseButtonListener(this));

	}

	Handler handler = new ActivityMessageHandler(this);

	/**
	 * Clears Parameter.isAdActivity before anything else. For the two action-driven types, it
	 * reports the current position in whole seconds; for example, 42,700 ms becomes 42.
	 */
	public void finish() {
		Parameter.isAdActivity = false;
		ReLog.d("xmlAction", "fuck video finish!!!!");
		// Any exception from the report is caught and logged, including one from a mediaPlayer
		// that was never set, so super.finish always runs.
		try {
			ReLog.d("xmlAction", "type=" + type);
			if (type.equals("xml_video") || type.equals("web_video")) {
				int mPosition = mediaPlayer.getCurrentPosition() / 1000;
				ReLog.d("xmlAction", "finish posotion=" + mPosition);
				actionController.video_finish(nowLevel, mPosition);
			}
		} catch (Exception e) {
			ReLog.e("Video", "finish e=" + e);
		}

		super.finish();
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set here and cleared in finish, so it is true only while this activity is between those
		// two calls.
		Parameter.isAdActivity = true;
		ReLog.d("ADActivity", "onCreate");

		type = getIntent().getStringExtra("type");
		url = getIntent().getStringExtra("path");
		video_type = getIntent().getStringExtra("video_type");
		ReLog.d("ADActivity", "type=" + type);
		ReLog.d("ADActivity", "url=" + url);

		rootLayout = new RelativeLayout(this);
		rootLayout.setBackgroundColor(Color.BLACK);
		ViewGroup.LayoutParams slayoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(slayoutParams);

		// Landscape is requested for every type; the web-page branch below overrides it with
		// portrait.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		if (type.equals("video")) {
			playVideo(url);
		} else if (type.equals("xml_video")) {
			nowLevel = getIntent().getIntExtra("nowLevel", 0);
			// Works on a copy of the shared PublicBean.tmpAction, so level changes made here do
			// not alter the shared instance.
			actionController = PublicBean.tmpAction.copy();
			cmd = new HodoCmd(this);
			cmd.setActionController(actionController);
			ReLog.d("ADActivity", "video_type=" + video_type);
			// A video_type other than "youtube" or "url" starts no playback, and only the progress
			// bar is shown.
			if (video_type.equals("youtube")) {
				VideoSrc checkVideo = new VideoSrc(url);
				checkVideo.setListener(new ActivityYoutubeListener(this));
				checkVideo.start();
			} else if (video_type.equals("url")) {
				playVideo(url);

			}

		} else if (type.equals("web_video")) {
			ReLog.d("ADActivity", "web_video");
			nowLevel = getIntent().getIntExtra("nowLevel", 0);
			actionController = PublicBean.tmpAction.copy();
			cmd = new HodoCmd(this);
			cmd.setActionController(actionController);
			if (video_type.equals("youtube")) {
				ReLog.d("ADActivity", "youtube");
				VideoSrc checkVideo = new VideoSrc(url);
				checkVideo.setListener(new ActivityWebYoutubeListener(this));
				checkVideo.start();
			} else if (video_type.equals("url")) {
				playVideoWithWebView(url);

			}

		} else {

			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			webView = new BaseWebView(this, 2);
			webView.setType(2);
			webView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			webView.setActivity(this);
			webView.setWebChromeClient(new ActivityPageChromeClient(this));
			webView.setBannerListener(new ActivityBannerListener(this));
			webView.loadUrl(url);
			rootLayout.addView(webView);
		}

		// Added after every branch's views, so the RelativeLayout draws the progress bar above
		// them.
		progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar = new ProgressBar(this);
		progressBar.setMax(100);
		rootLayout.addView(progressBar, progressParams);
		// setContentView comes last, once all children are attached.
		this.setContentView(rootLayout);
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView != null) {
			// The position is saved before pausing so onResume can seek back to it.
			savedPosition = videoView.getCurrentPosition();
			videoView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// On the first resume savedPosition is still 0, so playback starts from the beginning.
		if (videoView != null) {
			videoView.seekTo(savedPosition);
			videoView.start();
		}
		super.onResume();
	}

}
