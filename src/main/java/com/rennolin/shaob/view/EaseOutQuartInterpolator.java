/*
 * Eases out as 1 - (v - 1)^4; v = 0.5 already gives 0.9375.
 */
package com.rennolin.shaob.view;

import android.animation.TimeInterpolator;

/**
 * 四次方能量衰减实现减速动画
 *
 */
public class EaseOutQuartInterpolator implements TimeInterpolator {

    @Override
    public float getInterpolation(float v) {
        return 1.0f - (v -= 1.0f) * v * v * v;
    }
}
