/*
 * Builds the same kind of page-indicator row as PointView inside a given LinearLayout, but sizes
 * the bars from the xx46 width and xx3 height dimensions and uses c9c9c9 for unselected bars. Each
 * rebuild gives the bars ids 0 to length-1, then setFocus(0) repaints them so that bar 0 is white
 * and the rest are grey. setFocus depends on those ids and on length matching the bar count.
 */
package com.rennolin.shaob.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennolin.shaob.sdff.R;

// 底下点
public class PointViewBlack {

    LinearLayout lay;
    private float point_width = 10;
    private float point_height = 10;
    Context con;

    public PointViewBlack(Context context, LinearLayout lay, int leng) {
        this.lay = lay;
        this.length = leng;
        lay.removeAllViews();

        this.con = context;
        point_width = context.getResources().getDimension(R.dimen.xx46);
        point_height = context.getResources().getDimension(R.dimen.xx3);
        for (int i = 0; i < leng; i++) {
            ImageView im = new ImageView(context);
            im.setId(i);
            // Bars start grey here, but the closing setFocus(0) still makes bar 0 white.
            im.setImageResource(R.drawable.drawable_rectangle_c9c9c9);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) point_width, (int) point_height);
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
            // The white starting image is overwritten by setFocus(0) below, so in the end only bar
            // 0 stays white.
            im.setImageResource(R.drawable.drawable_rectangle_ffffff);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) point_width, (int) point_height);
            layoutParams.setMargins(6, 0, 0, 0);
            im.setLayoutParams(layoutParams);
            lay.addView(im);
        }
        setFocus(0);
    }

    public void setFocus(int position) {
        if (position >= length) return;
        for (int i = 0; i < length; i++) {
            ImageView im = lay.findViewById(i);
            // Every bar is reset first, so one in-range position leaves exactly one bar white:
            // with length 3 and position 2, bars 0 and 1 are grey and bar 2 is white.
            im.setImageResource(R.drawable.drawable_rectangle_c9c9c9);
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
