package com.rennolin.shaob.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that rotates through the strings in its list one at a time by scrolling a second line of
 * text into view. Two TextViews are stacked: top rests at the origin, and bottom sits one
 * view-height below it (or one width to the right). On each LoopHandler callback, setValue puts
 * the current string in top and the next one in bottom, and AnimTo scrolls the frame from 0 to
 * that offset so the next string slides in. onLayout starts the loop, and the loop stops itself
 * when the list holds fewer than two strings or the view is not visible.
 */
public class ScrollTextView extends FrameLayout {

    TextView top;
    TextView bottom;
    int height = 0;
    int width = 0;
    int current = 0;
    /**
     * Callers fill this through getArray; current indexes into it and wraps to 0 after the last
     * entry.
     */
    List<String> list = new ArrayList<>();
    private long scrollAnimationTime = 500;

    //垂直滚动
    boolean  vertical = true ;
    public ScrollTextView(Context context) {
        super(context);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        top = (TextView)  LayoutInflater.from(context).inflate(R.layout.item_scroll_text_zvv, null);
        bottom = (TextView)  LayoutInflater.from(context).inflate(R.layout.item_scroll_text_zvv, null);
        top.setText("");
        bottom.setText("");
        addView(top, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bottom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    /**
     * Turning the loop on also shows the current string in top right away; with an empty list the
     * lookup throws, the exception is ignored, and the text stays blank.
     */
    public void setLoop(boolean flag){
        loop.setLoop(flag);
        if(flag) try{
            top.setText(list.get(current));
        } catch (Exception ignored) {
        }
    }

    public List<String> getArray() {
        return list;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a change in size or position repositions the two texts and restarts the loop,
        // because the scroll distance depends on the measured height or width.
        if(changed){
            height = b-t;
            width = Math.abs(r-l);
            top.setY(0);
            top.setX(0);
            if(vertical)bottom.setY(height);
            else  bottom.setX(width);
            setLoop(true);
        }
    }

    LoopHandler loop = new LoopHandler(4000) {
        @Override
        public void du() {
            try{
                // A single string needs no rotation, so the loop stops; it starts again when
                // setLoop(true) is called, as onLayout does on a size change.
                if(list.size()<2) {
                    setLoop(false);
                } else if(getVisibility()==View.VISIBLE){
                    AnimTo();
                } else{
                    setLoop(false);
                }
            } catch (Exception ignored) {
            }
        }
    };
    private void AnimTo() {
        // setValue runs first, so top now holds what bottom showed before, and the visible text
        // does not change when the scroll snaps back to 0 at the start of the animation. With [A,
        // B, C] and current 0, the first step shows A and then B; the next step starts on B and
        // slides to C.
        setValue();
        ValueAnimator valueAnimator = null;
        if(vertical){
            valueAnimator = ValueAnimator.ofInt(0, height);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try
                    {
                        int value = (int) animation.getAnimatedValue();
                        ScrollTextView.this.setScrollY(value);
                    } catch (Exception ignored) { }
                }
            });
        } else {
            valueAnimator = ValueAnimator.ofInt(0, width);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try
                    {
                        int value = (int) animation.getAnimatedValue();
                        ScrollTextView.this.setScrollX(value);
                    } catch (Exception ignored) { }
                }
            });
        }
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(scrollAnimationTime);
        valueAnimator.start();
    }

    private void setValue() {
        top.setY(0);
        top.setX(0);
        if(vertical)bottom.setY(height);
        else  bottom.setX(width);
        if(vertical){
            top.setText(list.get(current));
            if((++current)>=list.size()){
                current = 0;
            }
            bottom.setText(list.get(current));
        } else {
            top.setText(list.get(current));
            if((++current)>=list.size()){
                current = 0;
            }
            bottom.setText(list.get(current));
        }
    }
}
