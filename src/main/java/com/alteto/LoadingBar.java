/*
 * A grey, centred, vertical bar that shows a percentage line above a loading label. It is created
 * hidden; callers switch it with showLoadingBar and hideLoadingBar and feed progress through
 * setPercen.
 */
package com.alteto;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingBar extends LinearLayout
{
    
    Context context;
    TextView percentView;
    TextView loadingView;
    
    public LoadingBar(Context context)
    {
        super(context);
        
        this.context = context;
        this.setBackgroundColor(Color.GRAY); 
        // Starts as GONE, so it takes no layout space until showLoadingBar is called.
        this.setVisibility(View.GONE); 
        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        this.setPadding(5, 5, 5, 5);
        
        loadingView = new TextView(this.context);
        loadingView.setTextSize(24);
        
        percentView = new TextView(this.context);
        percentView.setTextSize(24);
        percentView.setGravity(Gravity.CENTER);
        
        // The order of addView puts the percentage above the label in the vertical layout.
        this.addView(percentView);
        this.addView(loadingView);
        
    }
    
    public void hideLoadingBar()
    {
        this.setVisibility(View.GONE);
    }
    
    /**
     * Takes a plain number and appends the percent sign, so 45 shows "45%". There is no range
     * check, and the label text is set again on each call.
     */
    public void setPercen(int percen)
    {
        
        percentView.setText(percen + "%"); 
        
        loadingView.setText("Loading..."); 
        
    }
    
    public void showLoadingBar()
    {
        this.setVisibility(View.VISIBLE);
    }
    
}
