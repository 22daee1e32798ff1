/*
 * Adds a String overload of setImageDrawable that downloads and decodes the picture on a new
 * thread and sets it on the main thread.
 */
package com.alteto.unit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An action button whose picture is loaded from its address off the UI thread.
 */
public class ButtonImageView extends ImageView {
	public ButtonImageView(Context context) {
		super(context);
	}

	public void setImageDrawable(final String url) {
		new Thread() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					// Decoding also happens off the UI thread; a stream that is not an image gives
					// null.
					final Drawable drawable = Drawable.createFromStream(in, url);
					in.close();
					// Views may change only on the main thread, so the result is posted there;
					// this call picks the Drawable overload.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							setImageDrawable(drawable);
						}
					});
				} catch (Exception e) {
					// A network failure is logged and the picture stays as it was.
					ReLog.e("ButtonImageView", "url=" + url + " e=" + e);
				}
			}
		}.start();
	}
}
