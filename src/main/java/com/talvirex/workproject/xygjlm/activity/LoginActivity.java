/*
 * Shows the phone entry screen, prefilled with the last login number from LoginUtil. Tapping
 * btn_authCode checks that the agreement box is ticked and that the number has 11 characters. It
 * then disables the button and asks PostRequest to send an SMS code. On status S000 it opens
 * CheckCodeActivity with the number as the "phone" extra and finishes itself. The tail of the
 * agreement text is a coloured, clickable span that opens the agreement in WebActivity.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.LoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.H5Address;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.interfaces.OnSendCodeListener;
import com.talvirex.workproject.xygjlm.R;

/**
 * 注册或登陆界面
 */

public class LoginActivity extends BaseActivity {
    private EditText mEditText;
    private Button btn_authCode;
    private TextView tv_agreement;
    private CheckBox mCheckBox;
    /**
     * Holds the last login number loaded in initData.
     */
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
    }

    private void initView() {
        mCheckBox = findViewById(R.id.checkbox);
        tv_agreement = findViewById(R.id.tv_agreements);
        mEditText = findViewById(R.id.et_phoneNumber);
        btn_authCode = findViewById(R.id.btn_authCode);
        // Runs inside initView because it needs tv_agreement to be found first.
        initAgreementView();
    }

    private void initData() {
        phoneNumber = new LoginUtil().getLastLoginNumber(this);
        // A null or empty saved number leaves the field blank.
        if (phoneNumber != null && !"".equals(phoneNumber))
            mEditText.setText(phoneNumber);
    }

    @Override
    public void OnClick(View v) {
        // The base class gets the click first; this screen only adds btn_authCode.
        super.OnClick(v);
        if (v != null)
            switch (v.getId()) {
                case R.id.btn_authCode:
                    initNext();
                    break;
            }
    }

    private void initNext() {
        final String phone = mEditText.getText().toString();
        if (!mCheckBox.isChecked()) {
            ToastUtil.showLongToast(LoginActivity.this, "请同意《用户服务协议》");
        } else {
            // Only the length is checked, so any 11 characters pass; a 10-character entry like
            // "1380000123" is rejected.
            if (phone.length() != 11) {
                ToastUtil.showLongToast(LoginActivity.this, "请输入正确的手机号");
            } else {
                // Disabled so repeat taps cannot send duplicate requests while one is pending.
                // Both callbacks enable it again.
                btn_authCode.setEnabled(false);
                new PostRequest(this).sendVerificationCode(phone, new OnSendCodeListener() {
                    @Override
                    public void sendCodeError() {
                        btn_authCode.setEnabled(true);
                    }

                    @Override
                    public void getStatus(String status) {
                        btn_authCode.setEnabled(true);
                        btn_authCode.setEnabled(true);
                        // Only S000 moves on. Any other status leaves the user here with the
                        // button enabled again.
                        if ("S000".equals(status)) {
                            // Passes the number under "phone", the key CheckCodeActivity reads.
                            startActivity(new Intent(LoginActivity.this, CheckCodeActivity.class).putExtra("phone", phone));
                            finish();
                        }
                    }
                });
            }
        }
    }

    private void initAgreementView() {
        String protocolStr = getResources().getString(R.string.agreements);
        SpannableString spannableString = new SpannableString(protocolStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
        // Colours everything from index 7 to the end of R.string.agreements; the clickable span
        // below covers the same range.
        spannableString.setSpan(colorSpan, 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = new H5Address().getUserServiceAgreement();
                startActivity(new Intent(LoginActivity.this,WebActivity.class).putExtra("title","《用户服务协议》").putExtra("url",url));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the underline so the link looks like plain coloured text.
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan, 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the press background. LinkMovementMethod is needed for the
        // ClickableSpan to receive taps.
        tv_agreement.setHighlightColor(0x00000000);
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(spannableString);
    }
}
