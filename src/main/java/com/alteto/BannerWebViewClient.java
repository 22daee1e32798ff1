/*
 * Steers link loads and page-finish events for a BaseWebView, where type 0 marks a banner.
 */
package com.alteto;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alteto.unit.Parameter;
import com.alteto.unit.ReLog;

/**
 * Command links go to the banner's HodoCmd; another link in a banner opens as the landing page,
 * and in a landing page it loads in place.
 */
final class BannerWebViewClient extends WebViewClient {
	final BaseWebView view;

	BannerWebViewClient(BaseWebView view) {
		this.view = view;
	}

	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		ReLog.d("BaseWebView", view.webName + " url=" + url);
		// The text after the prefix is the command string, e.g. the prefix followed by nextBanner
		// runs HodoCmd's nextBanner.
		if (url.startsWith(Parameter.cmdUrl)) {
			view.cmd.parserCmd(url.substring(Parameter.cmdUrl.length()));
			return true;
		}
		if (view.type == 0) {
			view.cmd.openAdView("web", url, null, 0, null);
			return true;
		}
		// False lets the WebView load the address itself.
		return false;
	}

	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		// Only a banner asks to be shown, and through its handler, so the view work runs on the
		// main looper.
		if (view.type == 0) {
			view.handler.sendEmptyMessage(view.MSG_SHOW_BANNER);
		}
		// The listener is optional and is told only when set.
		if (view.bannerListener != null) {
			view.bannerListener.onPageFinished();
		}
	}
}
