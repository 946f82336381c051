package com.rennolin.shaob.sdff.activity.vest;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.rennolin.shaob.sdff.R;

/**
 * Base of the time-card screens: a support FragmentActivity, so the date picker can be shown
 * through getSupportFragmentManager. Layouts route their taps here with android:onClick="OnClick".
 */
public class VestBaseActivity extends FragmentActivity {

    //点击返回按钮时关闭界面
    public void OnClick(View view) {
        if (view.getId() == R.id.back)
            finish();
    }
}
