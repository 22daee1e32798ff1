/*
 * Takes command strings, splits and decodes their arguments, and sends each to the banner view,
 * the host layout, the ad activity or the video screen. The setters must supply whichever
 * collaborator a command uses: webView, hodoADView, activity, actionController and params stay
 * null until set. Commands that open a screen first put this object's controller in
 * PublicBean.tmpAction for the new screen.
 */
package com.alteto.cmd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alteto.ADActivity;
import com.alteto.BaseWebView;
import com.alteto.HodoADView;
import com.alteto.SVideoActivity;
import com.alteto.Sdata;
import com.alteto.unit.PublicBean;
import com.alteto.unit.ReLog;
import com.alteto.xmlAction.ActionController;
import com.alteto.xmlAction.ActionXmlParser;

import java.util.List;

/**
 * Runs the ad commands that banner pages and action XML send, in the form name|arg|arg..., each
 * argument URL-encoded. Every command runs on the main thread: a call from another thread is
 * posted there.
 */
public class HodoCmd {
	private Context context;
	private ActionController actionController;
	private String name = "";
	private BaseWebView webView;
	private Activity activity;
	private List params;
	private HodoADView hodoADView;

	public HodoCmd(Context context) {
		this.context = context;
	}

	public void parserCmd(final String cmdStr) {
		// Off the main thread the same string is posted to the main looper and this call returns;
		// the posted call then passes this check.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					parserCmd(cmdStr);
				}
			});
			return;
		}
		ReLog.d("cmd", name + " parserCmd " + cmdStr);
		// Limit -1 keeps trailing empty parts, so "openAdView|" still gives an empty args[1]
		// rather than a missing one.
		String[] parts = cmdStr.split("\\|", -1);
		// args matches parts in length; args[0] stays null because the command name is never
		// decoded.
		String[] args = new String[parts.length];
		for (int i = 1; i < parts.length; i++) {
			// e.g. "openVideoAdView|a%20b" gives args[1] = "a b".
			args[i] = Uri.decode(parts[i]);
		}
		String command = parts[0];
		if (command.equals("openAdView")) {
			openAdView("web", args[1], null, 0, null);
		} else if (command.equals("openVideoAdView")) {
			openAdView("video", args[1], null, 0, null);
		} else if (command.equals("openXmlVideoAdView")) {
			// Argument order: level, video type, then path.
			openAdView("xml_video", args[3], args[2], Integer.parseInt(args[1]), null);
		} else if (command.equals("openWebVideoAdView")) {
			// As openXmlVideoAdView, plus the page path in args[4].
			openAdView("web_video", args[3], args[2], Integer.parseInt(args[1]), args[4]);
		} else if (command.equals("openSVideo")) {
			// openSVideo needs nine arguments after the name; fewer throw
			// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException, both
			// escaping parserCmd.
			Sdata sdata = new Sdata();
			sdata.action_type = args[1];
			sdata.nowLevel = Integer.parseInt(args[2]);
			sdata.nextLevel = Integer.parseInt(args[3]);
			sdata.video_type = args[4];
			sdata.x = args[5];
			sdata.y = args[6];
			sdata.width = Integer.parseInt(args[7]);
			sdata.height = Integer.parseInt(args[8]);
			sdata.path = args[9];
			// The controller is handed over before either branch opens the video.
			PublicBean.tmpAction = actionController;
			// An action type other than auto or action is parsed but opens nothing.
			if (sdata.action_type.equals("auto")) {
				SVideoActivity.initMediaPlayer(context, sdata, hodoADView, webView);
			} else if (sdata.action_type.equals("action")) {
				SVideoActivity.startVideo(context, sdata, hodoADView);
			}
		} else if (command.equals("openXmlVideoBanner")) {
			// Levels from args[1] and args[2] are set before the banner opens with args[4] first
			// and args[3] second.
			webView.setLevel(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
			webView.openXmlVideoBanner(args[4], args[3]);
		} else if (command.equals("openVideoBanner")) {
			hodoADView.openVideoBanner(args[1], args[2]);
		} else if (command.equals("xmlAction")) {
			// args[1] goes to ActionXmlParser together with this object's params and banner view.
			ActionXmlParser parser = new ActionXmlParser(context, args[1]);
			parser.setParams(params);
			parser.setBaseView(webView);
			parser.start();
		} else if (command.equals("nextBanner")) {
			hodoADView.nextBanner();
		} else if (command.equals("close")) {
			// Inside an activity, close finishes it; without one it closes the banner's video
			// instead.
			if (activity != null) {
				activity.finish();
			} else {
				webView.closeVideoBannerView();
			}
		} else if (command.equals("disable")) {
			webView.disable();
		} else if (command.equals("enable")) {
			webView.enable();
		} else if (command.equals("setBannerType")) {
			webView.setBannerType(args[1], args[2]);
		} else {
			// Unknown names are only logged.
			ReLog.w("cmd", "unknown cmd " + cmdStr);
		}
	}

	/**
	 * Opens ADActivity with the controller of this ad.
	 */
	public void openAdView(String type, String path, String video_type, int nowLevel, String web_path) {
		// Set before the intent is sent; a later open overwrites it, so only the latest controller
		// is handed on.
		PublicBean.tmpAction = actionController;
		Intent intent = new Intent(context, ADActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("path", path);
		intent.putExtra("video_type", video_type);
		intent.putExtra("nowLevel", nowLevel);
		// web_path is null except for the web_video type.
		intent.putExtra("web_path", web_path);
		// A context that is not an Activity has no task to launch into, so the new-task flag is
		// required.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void setActionController(ActionController actionController) {
		this.actionController = actionController;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setWebView(BaseWebView webView) {
		this.webView = webView;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setParams(List params) {
		this.params = params;
	}

	public void setReactView(HodoADView hodoADView) {
		this.hodoADView = hodoADView;
	}
}
