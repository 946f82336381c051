/*
 * Progress bar whose setter animates to a target value instead of jumping, using the secondary
 * progress as a leading or trailing marker.
 */
package com.rennolin.shaob.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AnimationProgressBar extends ProgressBar {
    public AnimationProgressBar(Context context) {
        super(context);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * addprogress is the new absolute value, not an increment. Rising, e.g. 40 to 70, the
     * secondary bar reaches 70 in 300 ms and the main bar follows over 800 ms. Falling, the main
     * bar drops in 300 ms while the secondary lags over 800 ms.
     */
    public synchronized void setAnimationSetProgress(int addprogress) {
        if (getProgress() <= addprogress) {
            ObjectAnimator.ofInt(this, "secondaryProgress", this.getSecondaryProgress(), addprogress).setDuration(300).start();
            ObjectAnimator.ofInt(this, "progress", getProgress(), addprogress).setDuration(800).start();
        } else {
            ObjectAnimator.ofInt(this, "secondaryProgress", this.getSecondaryProgress(), addprogress).setDuration(800).start();
            ObjectAnimator.ofInt(this, "progress", getProgress(), addprogress).setDuration(300).start();
        }
    }
}
