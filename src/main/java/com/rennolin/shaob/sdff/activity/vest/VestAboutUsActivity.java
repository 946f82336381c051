/*
 * Shows a static about screen with a fixed version label under a transparent status bar, and
 * closes on the back button.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;

public class VestAboutUsActivity extends VestBaseActivity {

    // app version label
    private TextView iv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView, which looks up iv_version in it.
        setContentView(R.layout.activity_about_us);

        // transparent status bar with content laid out behind it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        initView();

    }

    private void initView() {

        iv_version = findViewById(R.id.iv_version);
        // The version shown is a literal string, so it changes only when this line changes.
        iv_version.setText("当前版本 v4.0.2");

    }

    @Override
    public void OnClick(View v) {

        // A null view is ignored; only btn_back is handled and any other id does nothing.
        if (v == null ) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }

    }


}
