package com.rennolin.shaob.sdff.activity.vest;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the time-card screens: a support FragmentActivity, so the date picker can be shown
 * through getSupportFragmentManager. Layouts route their taps here with android:onClick="OnClick".
 */
public class VestBaseActivity extends FragmentActivity {

    public void OnClick(View view) {
    }
}
