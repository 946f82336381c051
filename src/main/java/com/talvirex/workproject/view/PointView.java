/*
 * Draws a row of thin bars inside a given LinearLayout and marks one of them as the current
 * position. The constructor and setLength both clear the layout and add one ImageView for each
 * index, using the index as the view id. They then call setFocus(0), which finds each bar again by
 * those ids, so the layout must hold no other children with ids 0 to length-1.
 */
package com.talvirex.workproject.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvirex.workproject.xygjlm.R;

public class PointView{


    Context con;
    LinearLayout lay;
    int length;
    private float point_width =10;

    public PointView(Context con, LinearLayout lay, int length){
        this.con =con;
        this.lay =lay;
        this.length=length;
        this.lay =lay;
        this.length =length;
        lay.removeAllViews();
        // Replaces the default of 10 with a dimension resource, and setLength reuses the result.
        point_width =con.getResources().getDimension(R.dimen.xx30);
        for (int i=0;i<length;i++){
            ImageView item = new ImageView(con);
            item.setId(i);
            item.setImageResource(R.drawable.drawable_rectangle_ffffff);
            // The cast binds before the division, so the height comes from integer division: a
            // width of 30.7 becomes 30, and the height becomes 3.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) point_width, (int) point_width/10);
            params.setMargins((int) con.getResources().getDimension(R.dimen.xx12),0,0,0);
            item.setLayoutParams(params);
            lay.addView(item);
        }
        setFocus(0);
    }


    public void setLength(int length){
        this.length =length;
        lay.removeAllViews();
        for (int i=0;i<length;i++){
            ImageView item = new ImageView(con);
            item.setId(i);
            item.setImageResource(R.drawable.drawable_rectangle_ffffff);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) point_width, (int) point_width/10);
            // Here the left gap is a raw 4 pixels, not the xx12 dimension the constructor uses.
            params.setMargins(4,0,0,0);
            item.setLayoutParams(params);
            lay.addView(item);
        }
        setFocus(0);
    }

    public void setFocus(int num){
        // An index at or past length leaves every bar as it is, and a negative index greys every
        // bar because no i matches it.
        if (num>=length){
            return;
        }
        for (int i=0;i<length;i++){
            ImageView item = lay.findViewById(i);
            item.setImageResource(R.drawable.drawable_rectangle_c8c8c8);
            if (i==num){
                item.setImageResource(R.drawable.drawable_rectangle_ffffff);
            }
        }
    }


    public void setVisible(boolean vi){
        if (vi){
            lay.setVisibility(View.VISIBLE);
        }else {
            lay.setVisibility(View.GONE);
        }
    }




}
