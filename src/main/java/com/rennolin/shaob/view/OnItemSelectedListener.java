package com.rennolin.shaob.view;

import android.view.View;

/**
 * Told which page of a LoopViewPager is showing.
 */
public interface OnItemSelectedListener {
    void selected(int index, View view);
}
