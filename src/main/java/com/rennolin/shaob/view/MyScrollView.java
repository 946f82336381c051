package com.rennolin.shaob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener where it stands: 1 once scrolled away from the top, 16 when
 * back at the top.
 */
public class MyScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void scrollOritention(int oritention);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollOritention(t > 0 ? 1 : 16);
        }
    }
}
