/*
 * Shows the application-strategy screen from its layout and leaves click handling to the base
 * class's back button.
 */
package com.rennolin.shaob.sdff.activity;

import android.os.Bundle;
import android.view.View;

import com.rennolin.shaob.sdff.R;

/**
 * 申请攻略
 */
public class ApplicationStrategyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_strategy);
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
    }


}
