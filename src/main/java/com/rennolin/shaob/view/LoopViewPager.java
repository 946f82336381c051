/*
 * Pages through a fixed list of views. setList copies the views and installs an adapter that puts
 * each view itself into the pager. A page listener reports each selected index with its view. The
 * LoopHandler's du callback, switched on or off by setAutoChange, steps to the next index and
 * wraps from the last to the first. The adapter, the page listener and du all read the list field,
 * so a list replaced through setList is seen by all three.
 */
package com.rennolin.shaob.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager over a list of ready-made views. With auto change on, it moves to the next view every
 * few seconds, and from the last one back to the first.
 */
public class LoopViewPager extends ViewPager {
    private List<View> list = new ArrayList<View>();
    private OnItemSelectedListener onItemSelectedListener;

    private final LoopHandler loop = new LoopHandler(3000) {
        @Override
        public void du() {
            // With zero or one view there is nowhere to move, and on an empty list the modulo
            // below would throw ArithmeticException. With three views and page 2 showing, (2 + 1)
            // % 3 gives 0.
            if (list.size() > 1) {
                setCurrentItem((getCurrentItem() + 1) % list.size());
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The bound check skips an index the current list does not have.
                if (onItemSelectedListener != null && position < list.size()) {
                    onItemSelectedListener.selected(position, list.get(position));
                }
            }
        });
    }

    public void setList(List<View> views) {
        // The list is copied, so later changes to the caller's list do not change what the adapter
        // counts.
        list = new ArrayList<View>(views);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is added as it is, so it must not already have a parent. It is also the
                // key object returned, which is why isViewFromObject compares by identity.
                View view = list.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setAutoChange(boolean autoChange) {
        loop.setLoop(autoChange);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
