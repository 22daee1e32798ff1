/*
 * Shows the text passed in the "msg" intent extra as a transient message. The text view slides in
 * with translate_upshow, stays for two seconds, and slides out with translate_uphide. The view is
 * then hidden and the activity finishes itself. The two animation methods chain through their end
 * callbacks, so each step starts only when the previous animation is done.
 */
package inde.android.callrecoder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class AnimatedMsgActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animatedmsg);
        // A missing extra gives null, which the TextView shows as empty text.
        String msg = getIntent().getStringExtra("msg");
        TextView animatedmsg_msg = (TextView)findViewById(R.id.animatedmsg_msg);
        animatedmsg_msg.setText(msg);
        animatedupshow(animatedmsg_msg);
    }

    private void animatedupshow(View v)
    {
        final View fv = v;
        Animation upshow = AnimationUtils.loadAnimation(this, R.anim.translate_upshow);
        v.startAnimation(upshow);
        upshow.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {

            }

            public void onAnimationRepeat(Animation animation)
            {

            }

            public void onAnimationEnd(Animation animation)
            {
                // The message stays 2 s; the wait is posted, so the UI thread does not sleep.
                fv.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        animateduhide(fv);
                    }
                }, 2000);
            }
        });
    }

    private void animateduhide(View v)
    {
        final View fv = v;
        Animation uphide = AnimationUtils.loadAnimation(this, R.anim.translate_uphide);
        v.startAnimation(uphide);
        uphide.setAnimationListener(new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation)
            {

            }

            public void onAnimationRepeat(Animation animation)
            {

            }

            public void onAnimationEnd(Animation animation)
            {
                // Hiding the view once the slide-out ends keeps it from snapping back to its
                // laid-out place before the activity closes.
                fv.setVisibility(View.GONE);
                AnimatedMsgActivity.this.finish();
            }
        });
    }
}
