/*
 * A RelativeLayout that wraps a WebView and plays either a fixed-size banner or a full-screen
 * page. Types 1 and 2 fill the parent; any other type uses the banner size and starts hidden.
 * initView creates one HodoCmd that the web view's commands share. An ActionController, together
 * with nowLevel and nextLevel, drives an optional video banner. openXmlVideoBanner starts that
 * video by one of two paths. The first is a VideoSrc lookup for YouTube. The second is a
 * MSG_LOAD_VIDEO message to the handler, with the path left in videoUrl. loadVideo overlays the
 * video and action buttons, and closeVideoBannerView tears them down again. pauseTime and
 * resumeTime pause and resume the page's JavaScript timer, and they also close any video that is
 * showing.
 */
package com.alteto;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.cmd.HodoCmd;
import com.alteto.listener.BannerListener;
import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;
import com.alteto.unit.VideoSrc;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionData;
import com.alteto.xmlAction.VideoTimmer;

import org.apache.http.util.EncodingUtils;

public class BaseWebView extends RelativeLayout {
	BannerListener bannerListener;
	/**
	 * Selects the layout in initView and the click recording in onTouchEvent. Values 1 and 2 fill
	 * the parent, 0 and 1 record clicks, and other values are treated as a banner.
	 */
	int type = 0;
	private InitProcess postData;

	HodoADView hodoADView;
	String bannerType;
	String adid = "";
	Context context;
	WebView webView;
	String webName = "";
	private MediaPlayer mp = null;
	ControllerListener controllerListener;
	boolean paused = false;
	HodoCmd cmd;
	ActionController actionController = null;
	int nowLevel = 0;
	int nextLevel = 0;
	/**
	 * Message codes for the handler; MSG_LOAD_VIDEO is posted by openXmlVideoBanner with the path
	 * left in videoUrl.
	 */
	final int MSG_SHOW_BANNER = 123;
	final int MSG_HIDE_BANNER = 124;
	final int MSG_LOAD_VIDEO = 125;
	LinearLayout buttonLayout;
	RelativeLayout.LayoutParams videoParams;
	VideoTimmer timer;
	String closeUrl = "adscheme://app.adserver.example/close";
	String videoUrl = "";
	VideoView videoView;
	/**
	 * Set back to false when closeVideoBannerView removes the video; pauseTime checks it to decide
	 * whether to close.
	 */
	boolean videoShowing = false;
	/**
	 * Tracks the last visibility seen in onVisibilityChanged: false after GONE or INVISIBLE, true
	 * otherwise.
	 */
	public boolean isVisable = false;

	/**
	 * Returns the banner to its web-only state and can be called repeatedly. It shows the web page
	 * again and finishes the timer if one exists. It also stops, removes and nulls the video, and
	 * removes the button layout.
	 */
	public void closeVideoBannerView() {
		ReLog.d("pingtest", "closeVideoBannerView");
		webView.setVisibility(View.VISIBLE);
		if (timer != null) {
			timer.doFinish();
		}
		if (videoView != null) {
			videoView.stopPlayback();
			removeView(videoView);
			videoView = null;
			videoShowing = false;
		}
		if (buttonLayout != null) {
			removeView(buttonLayout);
		}
	}

	Handler handler = new BannerMessageHandler(this);

	public BaseWebView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BaseWebView(Context context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		initView();
	}

	// Plays the banner video over the web view and shows the action buttons beside it.
	static void loadVideo(BaseWebView view, String src) {
		ReLog.d("loadVideo1", "loadVideo1=" + src);
		view.videoView = new VideoView(view.context);
		view.videoParams = new RelativeLayout.LayoutParams(1, 1);
		view.videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		view.videoView.setBackgroundColor(Color.TRANSPARENT);
		view.addView(view.videoView, view.videoParams);
		view.videoView.setVideoURI(Uri.parse(src));
		view.videoView.setOnPreparedListener(new BannerVideoPreparedListener(view, src));
		view.videoView.setOnCompletionListener(new BannerVideoCompletionListener(view));
		view.videoView.setOnErrorListener(new BannerVideoErrorListener(view));
		view.buttonLayout = view.actionController.getButtonView(view.context,
				view.nowLevel, view.cmd);
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				Parameter.bannerHight, Parameter.bannerHight);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.addView(view.buttonLayout, buttonParams);
		view.videoView.requestFocus();
		view.videoView.start();
	}

	// Runs the next level's action when the banner video is clicked.
	static void clickVideoBanner(BaseWebView banner) {
		ReLog.d("loadVideo1", "setOnClickListener");
		ActionData action = banner.actionController.getAction(banner.nextLevel);
		if (action != null) {
			banner.cmd.setActionController(banner.actionController);
			banner.cmd.parserCmd(action.getExeStr());
			banner.actionController.video_click(banner.nowLevel, banner.timer.maxSec);
			banner.closeVideoBannerView();
			Parameter.tempBanner = banner;
		}
	}

	/**
	 * pauseTime runs first and closes a showing video, which nulls videoView, so the timer is
	 * stopped here only when a video exists without videoShowing set; every failure is logged and
	 * swallowed.
	 */
	public void destroy() {
		ReLog.e("BaseWebView", this.webName + " destroy!");
		try {
			pauseTime();
			if (mp != null) {
				mp.release();
			}
			if (videoView != null) {
				videoView.stopPlayback();
				timer.stop();
			}

			cmd = null;
			webView.destroy();
		} catch (Exception e) {
			ReLog.e("BaseWebView", "destroy e=" + e);
		}

	}

	public void disable() {
		if (controllerListener != null) {
			controllerListener.onDisable();
		}
	}

	public void enable() {
		if (controllerListener != null) {
			controllerListener.onEnable();
		}
	}

	/**
	 * Runs the action string for the current level through the shared cmd, only when the
	 * controller holds at least one action; a missing controller ends up in the catch.
	 */
	public void exeAction() {
		ReLog.d("xmlAction", "exeAction");
		try {
			if (actionController.getActionDataSize() > 0) {
				cmd.setActionController(this.actionController);
				cmd.parserCmd(actionController.getActionStr(nowLevel));
			}
		} catch (Exception e) {
			ReLog.d("xmlAction", "exeAction e:" + e);
		}
	}

	public void goBack() {
		this.webView.goBack();
	}

	public void goForward() {
		this.webView.goForward();
	}

	private void initView() {
		ViewGroup.LayoutParams layoutParams;
		setBackgroundColor(Color.BLACK);
		this.webView = new WebView(this.context);
		this.webView.setBackgroundColor(Color.BLACK);
		// Types 1 and 2 fill the parent. Every other type gets Parameter's banner width and height
		// and starts GONE until setType or other code shows it.
		if ((this.type == 1) || (this.type == 2)) {
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutParams(layoutParams);
			ReLog.e("web", "type == CRAZY_AD || type == LANDING_PAGE");
		} else {
			layoutParams = new ViewGroup.LayoutParams(
					Parameter.bannerWidth, Parameter.bannerHight);
			setLayoutParams(layoutParams);
			setVisibility(View.GONE);
		}
		addView(this.webView, layoutParams);
		// The command handler is created after the web view so it can be bound to this view;
		// webName is still its initial empty value here, since setWebName is only a setter.
		cmd = new HodoCmd(this.context);
		cmd.setName(webName);
		cmd.setWebView(this);
		setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		WebSettings webSettings = this.webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webSettings.setSupportZoom(false);
		// Page loading, touches on the inner WebView and clicks on this layout each go to a
		// listener that holds this view.
		BannerWebViewClient webClient = new BannerWebViewClient(this);
		this.webView.setWebViewClient(webClient);
		this.webView.setOnTouchListener(new BannerTouchListener(this));
		BannerClickListener bannerClick = new BannerClickListener(this);
		setOnClickListener(bannerClick);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
			String historyUrl) {
		this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void loadUrl(String str) {
		try {
			ReLog.w("pingtest", "loadUrl url=" + str);

			// A null url or a missing web view is ignored, and load errors are only logged.
			if (webView != null && str != null) {
				this.webView.loadUrl(str);
			}
		} catch (Exception e) {
			ReLog.e("pingtest", "loadUrl e" + e);
		}

	}

	/**
	 * Closes any video banner so its playback and timer end when the view leaves the window.
	 */
	protected void onDetachedFromWindow() {
		closeVideoBannerView();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			super.onSizeChanged(w, h, oldw, oldh);
		} catch (Exception e) {
			ReLog.e("BaseWebView", "requestFocus e=" + e);
		}
	}

	/**
	 * On each ACTION_UP, types 0 and 1 record a click for adid through Parameter.saveClick. The
	 * event is always passed on to the superclass.
	 */
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			ReLog.w("click", "b click type=" + this.type);

			if ((this.type == 1) || (this.type == 0)) {
				ReLog.w("click", "b click CRAZY_AD or TYPE_BANNER");
				Parameter.saveClick(this.context, this.type, this.adid);
			} else {
				ReLog.w("click", "b click landing page");
			}

		}
		return super.onTouchEvent(motionEvent);

	}

	protected void onVisibilityChanged(View changedView, int visibility) {
		ReLog.d("vieabletest", "BaseWebView onVisibilityChanged visibility"
				+ visibility);
		super.onVisibilityChanged(changedView, visibility);
		// Hiding the view pauses audio and tears down the video banner; any other value marks it
		// visible.
		if ((visibility == View.GONE)
				|| (visibility == View.INVISIBLE)) {
			pauseAudio();
			this.closeVideoBannerView();
			isVisable = false;
		} else {
			isVisable = true;
		}
	}

	public void openXmlVideoBanner(String src, String video_type) {
		ReLog.d("loadVideo1", "openXmlVideoBanner video_type=" + video_type);
		ReLog.d("loadVideo1", "src=" + src);

		// YouTube sources are resolved through VideoSrc and a listener. Any other source is handed
		// to the handler as MSG_LOAD_VIDEO, and loading happens when that message is handled.
		if (video_type.equals("youtube")) {
			VideoSrc checkVideo = new VideoSrc(src);
			checkVideo.setListener(new BannerYoutubeListener(this));
			checkVideo.start();
		} else {

			videoUrl = src;
			Message msg = new Message();
			msg.what = MSG_LOAD_VIDEO;
			handler.sendMessage(msg);
		}
	}

	public void pauseAudio() {
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.pause();
			}
		}
	}

	public void pauseTime() {
		ReLog.d("BaseWebView", "pauseTime: banner" + webName);
		// paused lets resumeTime act only once per pause.
		paused = true;
		this.loadUrl("javascript:hodo.pauseTime()");
		if (videoShowing) {
			closeVideoBannerView();
		}
	}

	/**
	 * Releases any previous player first, so at most one MediaPlayer is held at a time.
	 */
	public void playAudio(String path) {

		if (mp != null) {
			mp.release();
		}

		Uri uri = Uri.parse(path);
		mp = MediaPlayer.create(context, uri);
		// create returns null for a path the player cannot open.
		if (mp != null) {
			mp.start();
		}
	}

	/**
	 * Requests are gated by RequestConuter. When blocked, the page is sent the disable command
	 * URL. When allowed, nothing is posted until setPostData has supplied postData. The location
	 * is refreshed and the params string is posted as bytes. The target is the demo URL when test
	 * mode has a demo case, a fixed test URL when test mode has none, and Parameter.bannerUrl
	 * outside test mode.
	 */
	public void requestBanner() {
		try {
			if (RequestConuter.canRequest()) {
				if (postData != null) {
					postData.updateLocation();
					if (Parameter.test) {
						if (Parameter.demo_case.length() > 0) {

							String url = Parameter.demoUrl
									+ Parameter.demo_case + "&password="
									+ Parameter.pass + "&demoid="
									+ Parameter.demoid;
							webView.postUrl(
									url,
									EncodingUtils.getBytes(
											this.postData.getParamsStr(),
											"base64"));
							ReLog.e("cmd", "demo_case=" + Parameter.demo_case);
							ReLog.e("cmd", "fucking url=" + Parameter.demoUrl
									+ Parameter.demo_case);
						} else {
							webView.postUrl(
									"http://sdktest.adserver.example/ad_slave/sendad.php",
									EncodingUtils.getBytes(
											this.postData.getParamsStr(),
											"base64"));

						}

					} else {

						webView.postUrl(Parameter.bannerUrl, EncodingUtils
								.getBytes(postData.getParamsStr(), "base64"));

					}

				}
			} else {
				ReLog.w("RequestConuter", "can not request!");
				this.loadUrl(Parameter.cmdUrl + "disable");
			}
		} catch (Exception e) {
			ReLog.e("BaseWebView", "requestBanner e=" + e);
		}
	}

	public void resumeAudio() {
		if (mp != null) {
			mp.start();
		}
	}

	public void resumeTime() {
		// Only acts after pauseTime, so repeated calls send the resume script once.
		if (paused) {
			ReLog.d("visibility", "resumeTime : banner" + webName);
			this.loadUrl("javascript:hodo.resumeTime()");
			paused = false;
		}
	}

	public void setActionData(ActionController actionCon) {
		ReLog.d("cmd", webName + " setActionData actionData");
		this.actionController = actionCon;
		for (int i = 0; i < actionController.getActionDataSize(); i++) {
			ReLog.w("cmd", webName + "getExeStr "
					+ actionController.getAction(i).getExeStr());
		}
	}

	public void setActivity(Activity activity) {
		this.cmd.setActivity(activity);
	}

	public void setBannerListener(BannerListener bannerListener) {
		this.bannerListener = bannerListener;
	}

	public void setBannerType(String adid, String bannerType) {
		this.adid = adid;
		this.bannerType = bannerType;
	}

	public void setControllerListener(
			ControllerListener controllerListener) {
		this.controllerListener = controllerListener;
	}

	public void setHodoAdView(HodoADView hodoADView) {
		this.hodoADView = hodoADView;
	}

	public void setLevel(int level, int nextLevel) {
		this.nowLevel = level;
		this.nextLevel = nextLevel;
	}

	/**
	 * Also passes the params to the shared cmd; data must not be null.
	 */
	public void setPostData(InitProcess data) {
		this.postData = data;
		cmd.setParams(data.getParams());
	}

	public void setReactView(HodoADView hodoADView) {
		cmd.setReactView(hodoADView);
	}

	public void setSize(int w, int h) {

	}

	/**
	 * Types 1 and 2 become visible; other values leave the visibility as it was.
	 */
	public void setType(int type) {
		this.type = type;
		if (type == 1)
			ReLog.w("click", "click CRAZY_AD");
		else
			ReLog.w("click", "click LANDING_PAGE");
		if ((type == 1) || (type == 2)) {
			setVisibility(View.VISIBLE);

		}
	}

	public void setWebChromeClient(WebChromeClient webChromeClient) {
		this.webView.setWebChromeClient(webChromeClient);
	}

	public void setWebName(String name) {
		this.webName = name;
	}

	/**
	 * The timer script is sent only while the view is VISIBLE, so a hidden banner does not start
	 * rotating.
	 */
	public void startTimmer() {
		if (getVisibility() == View.VISIBLE) {
			ReLog.d("BaseWebView", "startTimmer");
			this.loadUrl("javascript:hodo.startTimer(bannerChangeTime)");
		} else {
			ReLog.d("BaseWebView", "banner is not VISIBLE dont start");
		}
	}

	public void stopAudio() {
		if (mp != null) {
			mp.stop();
		}
	}
}
