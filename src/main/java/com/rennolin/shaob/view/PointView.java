/*
 * Draws a row of small bar indicators inside a caller-supplied LinearLayout, one ImageView per
 * page, and highlights the bar for the current page. The constructor and setLength both rebuild
 * the row and then call setFocus(0). setFocus finds each bar by the id it was given at creation (0
 * to length-1), so it must run only after the row exists and while length matches the number of
 * bars.
 */
package com.rennolin.shaob.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennolin.shaob.sdff.R;

// 底下点
public class PointView {

    LinearLayout lay;
    Context con;
    private float point_width = 10;

    public PointView(Context context, LinearLayout lay, int leng) {
        this.lay = lay;
        this.length = leng;
        this.lay = lay;
        this.length = leng;
        lay.removeAllViews();
        this.con = context;
        point_width = context.getResources().getDimension(R.dimen.xx30);
        for (int i = 0; i < leng; i++) {
            ImageView im = new ImageView(context);
            im.setId(i);
            im.setImageResource(R.drawable.drawable_rectangle_ffffff);
            // The cast binds before the division, so the height is integer-divided: a width of
            // 30.6px becomes 30 and then 3px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) point_width, (int) point_width / 10);
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.xx12), 0, 0, 0);
            im.setLayoutParams(layoutParams);
            lay.addView(im);
        }
        setFocus(0);
    }

    int length;

    public void setLength(int length) {
        this.length = length;
        lay.removeAllViews();
        for (int i = 0; i < length; i++) {
            ImageView im = new ImageView(con);
            im.setId(i);
            im.setImageResource(R.drawable.drawable_rectangle_ffffff);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) point_width, (int) point_width / 10);
            // Unlike the constructor, the left gap here is a raw 4 pixels, not the xx12 dimension.
            layoutParams.setMargins(4, 0, 0, 0);
            im.setLayoutParams(layoutParams);
            lay.addView(im);
        }
        setFocus(0);
    }

    public void setFocus(int position) {
        // A position at or past length leaves every bar as it was; a negative position paints them
        // all unselected.
        if (position >= length) return;
        for (int i = 0; i < length; i++) {
            ImageView im = lay.findViewById(i);
            im.setImageResource(R.drawable.drawable_rectangle_c8c8c8);
            if (i == position) {
                im.setImageResource(R.drawable.drawable_rectangle_ffffff);
            }
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            lay.setVisibility(View.VISIBLE);
        } else {
            lay.setVisibility(View.GONE);
        }

    }


}
