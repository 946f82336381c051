/*
 * Phone number entry screen. Before handing the number to the verification code screen and closing
 * itself, it requires the agreement box to be ticked and the input to be exactly 11 characters
 * long. The agreement text is split into two clickable regions that open the agreement screen with
 * FROM "0" or "1". Button clicks arrive through the OnClick override.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.xygjlm.R;

public class VestLoginActivity extends VestBaseActivity {

    private EditText mEditText;
    private String phoneNumber;
    private CheckBox mCheckBox;
    private Button btn_authCode;

    private TextView tv_agreement;// 同意开通协议与隐私政策


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vest_login);
        initView();
    }

    private void initView() {
        mCheckBox = findViewById(R.id.checkbox);
        tv_agreement = findViewById(R.id.tv_agreements);

        mEditText = findViewById(R.id.et_phoneNumber);
        btn_authCode = findViewById(R.id.btn_authCode);

        initAgreementView();
    }


    @Override
    public void OnClick(View view) {
        // Null views are ignored, and ids other than back and btn_authCode have no effect.
        if (view != null) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.btn_authCode:
                    initNext();
                    break;
            }
        }
    }


    private void initNext() {
        String phoneNumber = mEditText.getText().toString();

        // The agreement check runs before the length check, so when both fail only the agreement
        // toast shows.
        if (!mCheckBox.isChecked()) {
            ToastUtil.showLongToast(this, "请阅读并同意《用户服务协议》《隐私政策》");
            return;
        }

        // Only the length is checked, so any 11 characters pass, digits or not.
        if (phoneNumber.length() != 11) {
            ToastUtil.showLongToast(this, "请输入正确的手机号");
            return;
        }

        // Disabling the button stops a second tap from starting another check-code screen before
        // finish takes effect.
        btn_authCode.setEnabled(false);
        startActivity(new Intent(this, VestCheckCodeActivity.class).putExtra("phone", phoneNumber));
        finish();
    }

    private void initAgreementView() {

        SpannableString string = new SpannableString(getResources().getString(R.string.agreements_vest));

        // The fixed offsets depend on the text of the string resource. Characters from index 7 to
        // the end are coloured, 7 to 15 open FROM "0", and 15 to the end open FROM "1". A string
        // shorter than 15 characters makes setSpan throw.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#00ADF1")), 7, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpanU = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VestLoginActivity.this, VestAgreementActivity.class);
                intent.putExtra("FROM", "0");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Turns off the underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };
        string.setSpan(clickableSpanU, 7, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ClickableSpan clickableSpanP = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VestLoginActivity.this, VestAgreementActivity.class);
                intent.putExtra("FROM", "1");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        string.setSpan(clickableSpanP, 15, string.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // A highlight colour of 0 is fully transparent, so taps leave no highlight.
        // LinkMovementMethod is what makes the spans react to taps.
        tv_agreement.setHighlightColor(0);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(string);
    }

}
