/*
 * Collects a phone number for login behind an agreement checkbox, whose text opens the user
 * service agreement in TbsWebActivity. On create it asks for update info. When "2" ends with the
 * returned flag, it pre-fills the saved phone and checks the box. Separately it unchecks the box
 * when CheckLoginUtil reports no login. Pressing the button asks for update info again and
 * continues to initNext only when that flag test fails. initNext validates input, requests a code
 * through PostRequest and, on S000, opens CheckCodeActivity with the phone.
 */
package com.rennolin.shaob.sdff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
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

import com.rennolin.shaob.controller.utils.AutoUpdate;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.H5Address;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.rennolin.shaob.modle.entity.interfaces.OnUpdateListener;
import com.rennolin.shaob.sdff.R;

public class LoginActivity extends BaseActivity {
    private EditText mEditText;
    private String phoneNumber;
    private TextView tv_agreement;
    private Button btn_authCode;
    private CheckBox mCheckBox;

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
        initAgreementView();
    }

    private void initData(){
        new AutoUpdate(this).requestUpdateAppInfor(true, new OnUpdateListener() {
            @Override
            public void getUpdateFlag(String flag) {
                // The test is "2".endsWith(flag), true e.g. for flag "2"; only then is the saved
                // phone restored, and a missing saved user is caught.
                if("2".endsWith(flag)){
                    try{
                        String phone = new UserUtil(LoginActivity.this).getUser().getData().getPhone();
                        if(phone!=null&&!"".equals(phone)){
                            mEditText.setText(phone);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mCheckBox.setChecked(true);
                }
            }
        });
        CheckLoginUtil checkLoginUtil = new CheckLoginUtil(this);
        // Runs regardless of the update callback and clears the agreement for users who are not
        // logged in.
        if(!checkLoginUtil.isLogin()){
            mCheckBox.setChecked(false);
        }
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
        if (v != null) {
            switch (v.getId()) {
                case R.id.btn_authCode:
                   isForceUpDate();
                    break;
                // Tapping the row toggles the checkbox, so the whole row acts as its touch area.
                case R.id.rl_checkbox:
                    if(mCheckBox.isChecked()){
                        mCheckBox.setChecked(false);
                    }else{
                        mCheckBox.setChecked(true);
                    }

            }
        }
    }

    private void initNext(){
        final String phone = mEditText.getText().toString();
        if(!mCheckBox.isChecked()){
            ToastUtil.showShortToast(this,"请同意《用户服务协议》");
            return;
        }
        // Only the length is checked, so any 11 characters pass here; CheckCodeActivity later
        // parses this value as a number.
        if(phone.length()!=11){
            ToastUtil.showShortToast(this,"请输入正确的手机号");
            return;
        }
        // The button stays disabled while the request is in flight. Both callbacks re-enable it,
        // so it cannot send a second request meanwhile.
        this.btn_authCode.setEnabled(false);
        new PostRequest(this).
                sendVerificationCode(phone,new OnSendCodeListener(){
                    @Override
                    public void getStatus(String status) {
                        btn_authCode.setEnabled(true);
                        btn_authCode.setEnabled(true);
                        if("S000".equals(status)){
                            // CheckCodeActivity reads the number from the "phone" extra, so this
                            // key must match.
                            startActivity(new Intent(LoginActivity.this, CheckCodeActivity.class)
                                    .putExtra("phone",phone));
                        }
                    }
                    @Override
                    public void sendCodeError() {
                        btn_authCode.setEnabled(true);
                    }
                });
    }
    private void initAgreementView() {
        SpannableString sp = new SpannableString(getResources().getString(R.string.agreements));
        //前景色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#1A80FF"));
        // The color and the click span both start at index 7 of the agreements string and run to
        // its end, so the first seven characters stay plain and not clickable.
        sp.setSpan(blueSpan, 7, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        /*点击链接*/
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = new H5Address().getUserServiceAgreement();
                startActivity(new Intent(LoginActivity.this,TbsWebActivity.class).putExtra("title","《用户服务协议》")
                        .putExtra("url",url));
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                //去除下划线
                ds.setUnderlineText(false);
            }
        }, 7, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight, so tapping the link shows none.
        tv_agreement.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(sp);
    }

    /**
     * Runs on each button press, so the update check is repeated before every code request.
     */
    private void isForceUpDate(){
        new AutoUpdate(this).requestUpdateAppInfor(true,new OnUpdateListener(){
            @Override
            public void getUpdateFlag(String flag) {
                // The negation of the test in initData: the code request goes ahead only when "2"
                // does not end with the flag.
                if(!"2".endsWith(flag)){
                    initNext();
                }
            }
        });
    }
}
