package com.rennolin.shaob.sdff.activity.vest.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.VestInitPage2;

/**
 * Day arithmetic and card backgrounds for the time-card screens.
 */
public class VestAppUtils {

    /**
     * Whole days from time1 to time2, as the date calculator counts them.
     */
    public static long getDistanceTime(long time1, long time2) {
        return VestInitPage2.getDistanceTime(time1, time2);
    }

    private static final int[] DETAIL_BACKGROUNDS = {R.mipmap.vest_bg_details_0, R.mipmap.vest_bg_details_1,
            R.mipmap.vest_bg_details_2, R.mipmap.vest_bg_details_3, R.mipmap.vest_bg_details_4,
            R.mipmap.vest_bg_details_5};

    /**
     * Sets the detail background of colour 0..5 on the view. Other values leave it as it is.
     */
    public static void setViewBackground(Context context, View view, int selectedColor) {
        if (selectedColor >= 0 && selectedColor < DETAIL_BACKGROUNDS.length) {
            view.setBackgroundResource(DETAIL_BACKGROUNDS[selectedColor]);
        }
    }

    /**
     * The same on the whole content of the activity.
     */
    public static void setViewBackground(Context context, Activity activity, int selectedColor) {
        setViewBackground(context, activity.findViewById(android.R.id.content), selectedColor);
    }
}
