/*
 * Shows a list of strings one after another by scrolling one line out and the next one in, using
 * two stacked TextViews inside a FrameLayout. Callers fill the live list returned by getArray. The
 * loop object then calls du, and du runs AnimTo only while the list holds at least two strings and
 * the view is visible. AnimTo writes the current and next strings into the two TextViews and
 * scrolls the frame by one full height, or by one width when not vertical. Attaching to a window
 * and every size change start the loop, and detaching stops it.
 */
package com.talvirex.workproject.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends FrameLayout {

    TextView top,bottom;
    int height=0,width=0;
    int current =0;
    List<String> list = new ArrayList<>();

    /**
     * Length in milliseconds of each scroll, passed to ValueAnimator.setDuration.
     */
    private long scrollAnimationTime = 500;
    boolean vertical = true;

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

    private void init(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        top = (TextView) layoutInflater.inflate(R.layout.item_scroll_text_zvv, null);
        bottom = (TextView) layoutInflater.inflate(R.layout.item_scroll_text_zvv, null);
        top.setText("");
        bottom.setText("");

        addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(bottom, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Starting the loop also puts the current string in the top view, so it appears before the
     * first scroll. With an empty list, get throws, the exception is swallowed, and the text stays
     * blank.
     */
    public void setLoop(boolean loop){
        this.loop.setLoop(loop);
        if (loop){
            try {
                top.setText(list.get(current));
            }catch (Exception e){}
        }
    }


    public List<String> getArray(){
        return this.list;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setLoop(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        setLoop(false);
        super.onDetachedFromWindow();
    }

    LoopHandler loop = new LoopHandler(4000){
        @Override
        public void du() {
            try {
                // With fewer than two strings or a hidden view, the loop stops instead of
                // scrolling, and only onLayout or onAttachedToWindow start it again.
                if (list.size() >= 2 && getVisibility() == VISIBLE) {
                    AnimTo();
                } else {
                    setLoop(false);
                }
            }catch (Exception e){}

        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The parameters hide the top and bottom TextView fields, which is why the lines below use
        // this.top and this.bottom.
        if (changed){
            height=bottom-top;
            width=Math.abs(right-left);

            this.top.setY(0);
            this.top.setX(0);
            if (vertical){
                this.bottom.setY(height);
            }else {
                this.bottom.setX(width);
            }

            setLoop(true);
        }
    }

    private void AnimTo(){
        // Worked case: with the list A, B, C and current at 2, setValue puts C on top and A below,
        // and current wraps to 0. When the scroll reaches the full height, A is showing. On the
        // next tick setValue puts A on top and B below, and the animator restarts at scroll 0, so
        // the jump back shows the same text.
        setValue();
        ValueAnimator animator;
        if (vertical){
            animator = ValueAnimator.ofInt(0, height);
        }else {
            animator = ValueAnimator.ofInt(0, width);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    int animatedValue = (int) animation.getAnimatedValue();
                    if (vertical){
                        setScrollY(animatedValue);
                    }else {
                        setScrollX(animatedValue);
                    }
                } catch (Exception e) {
                }

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(scrollAnimationTime);
        animator.start();
    }

    private void setValue(){
        this.top.setY(0);
        this.top.setX(0);
        if (vertical){
            this.bottom.setY(height);
        }else {
            this.bottom.setX(width);
        }
        if (vertical) {
            top.setText(list.get(current));
            current++;
            if (current >= list.size()) {
                current = 0;
            }
            bottom.setText(list.get(current));
        }else {
            top.setText(list.get(current));
            current++;
            if (current >= list.size()) {
                current = 0;
            }
            bottom.setText(list.get(current));
        }

    }

}
