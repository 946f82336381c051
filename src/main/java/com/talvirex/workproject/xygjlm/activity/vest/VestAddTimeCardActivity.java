/*
 * Shows the add-time-card screen and, by clicked view id, closes it or opens the up-type or
 * down-type creation screen.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talvirex.workproject.xygjlm.R;

public class VestAddTimeCardActivity extends VestBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vest_add_time_card);
    }

    /**
     * Starting the up or down screen leaves this activity on the stack, so returning from it comes
     * back here. Null views and other ids do nothing.
     */
    @Override
    public void OnClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_createUp://开放up型
                startActivity(new Intent(this, VestUpActivity.class));
                break;
            case R.id.btn_createDown://开放down型
                startActivity(new Intent(this, VestDownActivity.class));
                break;
            default:
                break;
        }
    }
}
