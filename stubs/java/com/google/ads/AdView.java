// Stand-in for the Google ads SDK (com.google.ads), which lets MainActivity run; an ad service is
// not rebuilt here. It shows nothing.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Empty; the SDK fetches an ad here.
     */
    public void loadAd(AdRequest request)
    {
    }

    public void destroy()
    {
    }
}
