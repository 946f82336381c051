/*
 * Text view that, after each draw, shrinks its text size in proportion when the text is wider than
 * the canvas width minus the horizontal padding.
 */
package com.rennolin.shaob.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 按画布可用宽度缩放文字
        int widthLimit = canvas.getWidth() - getPaddingRight() - getPaddingLeft();
        try {
            scaleText(widthLimit);
        } catch (Exception e) {
        }
    }

    /**
     * For example, 300 px of text at a 40 px size against a 240 px limit becomes 32 px. Setting
     * the size redraws the view, and the next pass returns early once the text fits. Ellipsizing
     * is cleared so the text is not cut short.
     */
    private void scaleText(int widthLimit) throws Exception {
        setEllipsize(null);
        String text = getText().toString();
        Paint tempTextPaint = getPaint();

        float width = tempTextPaint.measureText(text);

        if (width <= widthLimit)
            return;

        // 计算当前尺寸和限制尺寸的比例，然后除以当前尺寸，设置成新的尺寸。
        float textSize = getTextSize() * ((float) widthLimit / width);
        // 直接跟新mTextsize变量
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
