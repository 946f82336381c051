/*
 * Draws three overlapping filled waves in one colour along a baseline and shifts them sideways.
 * startAnimation loops dx from 0 to the width and redraws on each step, and onDraw rebuilds every
 * path from dx. Attach and detach resume and pause that animator, which only runs once
 * startAnimation has been called.
 */
package com.rennolin.shaob.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

public class DoubleWaveView extends View {

    /**
     * Paint对象
     */
    private Paint mPaint;
    /**
     * 波纹，就是Path
     */
    private Path mPath;
    /**
     * 整个View的宽度
     */
    private int width;
    /**
     * 波纹的平移量
     */
    private int dx;
    /**
     * 屏幕相关
     */
    private DisplayMetrics dm;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Baseline y in pixels. The curves bend up to 50 px either side of it, so the crests reach the
     * top edge.
     */
    private int height = 50;
    /**
     * 波纹动画，一次只有一个
     */
    private ValueAnimator va;

    /**
     * 重写构造方法
     *
     * @param context
     */
    public DoubleWaveView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DoubleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DoubleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * 一些初始化操作，变量。。。
     */
    private void init() {
        dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // The display width, not the view's measured width, sets the wave period.
        width = wm.getDefaultDisplay().getWidth();

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * 绘制波纹
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPaint.setColor(Color.parseColor("#653F51B5"));
        // Three loops of two width/2 half-waves span from -width + dx to 2 * width + dx, covering
        // 0 to width for any dx up to width. Control points 100 px off the line give 50 px peaks.
        mPath.moveTo(-width + dx, height);
        //绘制第一条波形
        for (int i = 0; i < 3; i++) {
            mPath.rQuadTo(width / 4, -100, width / 2, 0);
            mPath.rQuadTo(width / 4, 100, width / 2, 0);
        }
        // Returning along the baseline fills the area between the curve and the baseline, both
        // above and below it.
        mPath.lineTo(width, height);
        mPath.lineTo(0, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        //绘制第二条波形，位于第一条波形之上
        mPath.reset();
        mPaint.setColor(Color.parseColor("#653F51B5"));
        // Same start as the first wave with flipped control points, so this wave mirrors the
        // first.
        mPath.moveTo(-width + dx, height);
        for (int i = 0; i < 3; i++) {
            mPath.rQuadTo(width / 4, 100, width / 2, 0);
            mPath.rQuadTo(width / 4, -100, width / 2, 0);
        }
        mPath.lineTo(width, height);
        mPath.lineTo(0, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);

        //绘制第三条波形，位于第二条波形之上
        mPath.reset();
        mPaint.setColor(Color.parseColor("#653F51B5"));
        // Starts a quarter width later: for a width of 1080 and dx of 0, at -810 rather than
        // -1080.
        mPath.moveTo(-width / 4 * 3 + dx, height);
        for (int i = 0; i < 3; i++) {
            mPath.rQuadTo(width / 4, 100, width / 2, 0);
            mPath.rQuadTo(width / 4, -100, width / 2, 0);
        }
        mPath.lineTo(width, height);
        mPath.lineTo(0, height);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 设置动画
     */
    public void startAnimation() {
        if (va != null) {
            va.cancel();
        }
        //控制dx的移动，来复现波纹的流动
        va = ValueAnimator.ofInt(0, width);
        va.setDuration(3000);
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                dx = (Integer) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // resume affects only a paused animator, so before startAnimation this does nothing.
        if (va != null) {
            va.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (va != null) {
            va.pause();
        }
        super.onDetachedFromWindow();
    }
}
