package com.rennolin.shaob.sdff.activity.vest.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rennolin.shaob.sdff.R;

/**
 * Day arithmetic and card backgrounds for the time-card screens.
 */
public class VestAppUtils {

    /**
     * Whole days from time1 to time2, truncated toward zero; negative when time2 is earlier.
     */
    public static long getDistanceTime(long time1, long time2) {
        return (time2 - time1) / (1000L * 60 * 60 * 24);
    }

    /**
     * Sets the detail background of colour 0..5 on the view. Other values leave it as it is.
     */
    public static void setViewBackground(Context context, View view, int selectedColor) {
        switch (selectedColor) {
            case 0:
                view.setBackgroundResource(R.mipmap.vest_bg_details_0);
                break;
            case 1:
                view.setBackgroundResource(R.mipmap.vest_bg_details_1);
                break;
            case 2:
                view.setBackgroundResource(R.mipmap.vest_bg_details_2);
                break;
            case 3:
                view.setBackgroundResource(R.mipmap.vest_bg_details_3);
                break;
            case 4:
                view.setBackgroundResource(R.mipmap.vest_bg_details_4);
                break;
            case 5:
                view.setBackgroundResource(R.mipmap.vest_bg_details_5);
                break;
            default:
                break;
        }
    }

    /**
     * The same on the whole content of the activity.
     */
    public static void setViewBackground(Context context, Activity activity, int selectedColor) {
        setViewBackground(context, activity.findViewById(android.R.id.content), selectedColor);
    }
}
