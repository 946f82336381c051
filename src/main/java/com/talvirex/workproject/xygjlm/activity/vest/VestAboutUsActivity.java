/*
 * Shows the about page with a fixed version label and closes when the back button is clicked.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;

public class VestAboutUsActivity extends VestBaseActivity {

    private TextView iv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    private void initView() {
        iv_version = findViewById(R.id.iv_version);
        iv_version.setText("当前版本 v2.1.1");
    }

    /**
     * Null views and any id other than btn_back are ignored.
     */
    @Override
    public void OnClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
