/*
 * Wraps ViewFlipper so that detaching it from its window cannot end in an
 * IllegalArgumentException. The two constructors only pass through, one for creating the view in
 * code and one for inflating it from layout XML.
 */
package inde.android.bugfix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * On old Android versions ViewFlipper.onDetachedFromWindow can throw IllegalArgumentException
 * ("Receiver not registered"); this one catches it and just stops flipping.
 */
public class myViewFlipper extends ViewFlipper
{
    public myViewFlipper(Context context)
    {
        super(context);
    }

    public myViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        try
        {
            super.onDetachedFromWindow();
        }
        catch (IllegalArgumentException e)
        {
            // Flipping is still ended here, so the view is left stopped even when the superclass
            // call failed.
            stopFlipping();
        }
    }
}
