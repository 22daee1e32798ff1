/*
 * A layout that holds the two banner web views, an optional video banner above them, and the
 * stay-time upload after a click. requestAD must run first: it sizes banners, builds the shared
 * params and creates both web views, loading only the first. When a banner's page finishes,
 * BannerMessageHandler makes it visible and calls showBanner, and nextBanner later reloads the one
 * that is hidden.
 */
package com.alteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alteto.listener.ControllerListener;
import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

/**
 * The Hodo banner. Two banner web views take turns: one shows while the next banner loads into
 * the other.
 */
public class HodoADView extends RelativeLayout implements ControllerListener {
	Context context;
	String appid = "";
	boolean isDestory = false;
	/**
	 * 0 before any banner has shown, then 1 for webViewOne or 2 for webViewTwo.
	 */
	int showingBanner = 0;
	int videoPositionType = 0;
	BaseWebView webViewOne;
	BaseWebView webViewTwo;
	VideoView videoBanner;
	private InitProcess initProcess;

	public HodoADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void requestAD(String appid) {
		this.appid = appid;
		// The banner keeps a 320:50 ratio to the screen width, e.g. 1080 pixels wide gives
		// 1080*50/320 = 168 high after integer division.
		Parameter.bannerWidth = getResources().getDisplayMetrics().widthPixels;
		Parameter.bannerHight = Parameter.bannerWidth * 50 / 320;
		// One InitProcess serves both banners as their post data.
		initProcess = new InitProcess(context, appid);
		webViewOne = newBanner("one");
		webViewTwo = newBanner("two");
		// Only the first banner loads now; the second waits for nextBanner.
		webViewOne.requestBanner();
	}

	/**
	 * Builds a banner wired back to this view for showing, commands and enable/disable, and adds
	 * it as a child.
	 */
	private BaseWebView newBanner(String name) {
		BaseWebView banner = new BaseWebView(context);
		banner.setWebName(name);
		banner.setHodoAdView(this);
		banner.setReactView(this);
		banner.setPostData(initProcess);
		banner.setControllerListener(this);
		addView(banner);
		return banner;
	}

	/**
	 * Shows the banner whose page has loaded and hides the other.
	 */
	void showBanner(BaseWebView banner) {
		// Any banner that is not webViewOne counts as webViewTwo.
		BaseWebView other = banner == webViewOne ? webViewTwo : webViewOne;
		// nextBanner reads this: while it is 0 or 2, webViewOne is the one reloaded.
		showingBanner = banner == webViewOne ? 1 : 2;
		other.setVisibility(View.GONE);
		Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
		fadeIn.setDuration(500);
		fadeIn.setAnimationListener(new EmptyAnimationListener(this));
		banner.startAnimation(fadeIn);
	}

	/**
	 * Loads the next banner into the hidden one.
	 */
	public void nextBanner() {
		(showingBanner == 1 ? webViewTwo : webViewOne).requestBanner();
	}

	/**
	 * Plays a video over the banners; a tap opens clickUrl.
	 */
	public void openVideoBanner(String clickUrl, String url) {
		// Any earlier video banner is stopped and removed first, so only one plays at a time.
		closeVideBanner();
		// Kept URL-encoded in VideoPool for the tap handler.
		VideoPool.clickUrl = Uri.encode(clickUrl);
		videoBanner = new VideoView(context);
		videoBanner.setVideoURI(Uri.parse(url));
		videoBanner.setOnClickListener(new VideoBannerClickListener(this));
		videoBanner.setOnCompletionListener(new VideoBannerCompletionListener(this));
		// Added last, so it draws above both banners, at banner size.
		addView(videoBanner, new RelativeLayout.LayoutParams(Parameter.bannerWidth, Parameter.bannerHight));
		videoBanner.start();
	}

	/**
	 * Does nothing when no video banner is open, so it can be called repeatedly.
	 */
	void closeVideBanner() {
		if (videoBanner != null) {
			videoBanner.stopPlayback();
			removeView(videoBanner);
			videoBanner = null;
		}
	}

	public void destroy() {
		// Set even before requestAD, when there are no banners yet.
		isDestory = true;
		// Both banners are made together in requestAD, so checking one covers both.
		if (webViewOne != null) {
			webViewOne.destroy();
			webViewTwo.destroy();
		}
	}

	public int getVideoPositionType() {
		return videoPositionType;
	}

	/**
	 * Reached through a banner's disable command; hides the whole view, video banner included.
	 */
	public void onDisable() {
		setVisibility(View.GONE);
	}

	public void onEnable() {
		setVisibility(View.VISIBLE);
	}

	/**
	 * When the app's window shows again after a banner click, the stay time is uploaded, one
	 * upload at a time.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		SharedPreferences preferences = context.getSharedPreferences(Parameter.CLICK_PREFS, Context.MODE_PRIVATE);
		// tStamp exists only after Parameter.saveClick; isUpload is set before the uploader
		// starts, so a visibility change in the meantime starts no second upload.
		if (visibility == View.VISIBLE && preferences.contains("tStamp") && !Parameter.isUpload) {
			ReLog.d("click2", "upload stay time");
			Parameter.isUpload = true;
			// The stored click time, adid and type go to the uploader together with the
			// preferences they came from.
			new StayTimeUploader(this, preferences.getLong("tStamp", 0), preferences.getString("adid", ""),
					preferences.getString("type", ""), preferences).start();
		}
	}
}
