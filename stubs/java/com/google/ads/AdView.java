// Stand-in for the Google ads SDK (com.google.ads), which lets MainActivity run; an ad service is
// not rebuilt here. It shows nothing and only keeps the last request it was given.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout
{
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        lastRequest = request;
    }

    public AdRequest getLastRequest()
    {
        return lastRequest;
    }

    public void destroy()
    {
    }
}
