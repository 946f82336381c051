/*
 * Collects a phone number and a consent tick-box, then hands the number to the code-check screen.
 * Taps reach OnClick, and only a ticked box with an 11-character entry gets past initNext.
 * initAgreementView turns one string resource into a coloured text with two tappable ranges, each
 * opening the agreement screen with a different "FROM" extra. JumpToMainActivity writes fixed
 * sample timeline data through VestTimeListUtil, then either starts VestMainActivity or refreshes
 * pages on the instance MyApplication already tracks.
 */
package com.rennolin.shaob.sdff.activity.vest;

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

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

public class VestLoginActivity extends VestBaseActivity {

    private CheckBox mCheckBox;
    private TextView tv_agreement;
    private EditText mEditText;
    private Button btn_authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vest_login);
        init();
    }

    /**
     * Looks up the views before initAgreementView, because that method writes spans into
     * tv_agreement and would fail on a null view.
     */
    private void init() {

        mCheckBox = findViewById(R.id.checkbox);
        tv_agreement = findViewById(R.id.tv_agreements);
        mEditText = findViewById(R.id.et_phoneNumber);
        btn_authCode = findViewById(R.id.btn_authCode);

        initAgreementView();
    }

    /**
     * Dispatches by view id. The back view closes this screen, the code button runs the checks,
     * and any other id is ignored.
     */
    @Override
    public void OnClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.back) {
                finish();
            } else if (id == R.id.btn_authCode) {
                initNext();
            }

        }
    }

    /**
     * Read again from the field on every tap, so it always holds the text from the last attempt.
     */
    private String phoneNumber;

    /**
     * The consent check comes first, so an unticked box shows its toast whatever the number is.
     */
    private void initNext() {

        phoneNumber = mEditText.getText().toString();

        if (!mCheckBox.isChecked()) {
            ToastUtil.showShortToast(VestLoginActivity.this, "请同意《用户服务协议》");
        } else {
            // Only the length is tested: "13800138000" (11 characters) goes on, while 10 or 12
            // characters show the error toast.
            if (phoneNumber.length() != 11) {
                ToastUtil.showShortToast(VestLoginActivity.this, "请输入正确的手机号");
            } else {
                // Disabling the button stops a second tap from starting another code-check screen
                // before finish() takes effect.
                btn_authCode.setEnabled(false);

                startActivity(new Intent(this, VestCheckCodeActivity.class).putExtra("phone", phoneNumber));

                // Finishing removes this screen from the back stack, so going back from the
                // code-check screen does not return here.
                finish();

            }
        }

    }


    /**
     * The colour span and both click spans index into the resource string, so that string must be
     * at least 15 characters long, or setSpan throws.
     */
    private void initAgreementView() {

        String val = getResources().getString(R.string.agreements_vest);

        SpannableString sp = new SpannableString(val);

        // Colours everything from character 7 to the end. Characters 0 to 6 keep the TextView's
        // own colour.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#636AFF")), 7,
                sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Characters 7 to 15 open the agreement screen with FROM "0".
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                startActivity(new Intent(VestLoginActivity.this, VestAgreementActivity.class).putExtra("FROM", "0"));
            }


            // Skipping super means ClickableSpan neither applies the link colour nor underlines,
            // so the colour set by the ForegroundColorSpan stays visible.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 7, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Characters 15 to the end open the same screen with FROM "1". The two ranges meet at
        // index 15.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(VestLoginActivity.this, VestAgreementActivity.class).putExtra("FROM", "1"));
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 15, sp.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        // 用该方法点击之后需要恢复至透明背景
        tv_agreement.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // taps on the links would do nothing.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_agreement.setText(sp);
    }

    /**
     * Seeds local storage with a fixed JSON timeline before the main screen is shown, so the pages
     * have entries to display.
     */
    private void JumpToMainActivity() {

        try {
            // The literal parses into VestTimeListData. If parsing or saving throws, the empty
            // catch lets navigation go ahead anyway.
            VestTimeListData data = new Gson().fromJson("{\"timeList\":[{\"id\":\"1561950566801\",\"name\":\"健身打卡\",\"selectedColor\":5,\"startTime\":\"1559836800000\",\"tipsText\":\"打卡第一天重150，体脂率27%。目标体重130斤，体脂率18%，fighting\",\"type\":0},{\"id\":\"1561950524913\",\"name\":\"喵喵诞生记\",\"selectedColor\":3,\"startTime\":\"1553788800000\",\"tipsText\":\"家庭新成员小猫咪灰灰到家第一天5斤重，目标把它养成一只15斤重的肥猫\",\"type\":0},{\"id\":\"1561950474277\",\"name\":\"高考\",\"selectedColor\":0,\"startTime\":\"1559836800000\",\"tipsText\":\"高考加油，必胜！\",\"type\":0},{\"id\":\"1561950448594\",\"name\":\"相识纪念日\",\"selectedColor\":1,\"startTime\":\"1548950400000\",\"tipsText\":\"那一次的回眸，我遇见了你！\",\"type\":0},{\"cycleTerm\":\"无\",\"endTime\":\"1601308800000\",\"id\":\"1561950394136\",\"name\":\"结婚纪念日\",\"selectedColor\":3,\"startTime\":\"1585411200000\",\"tipsText\":\"我与爱人的结婚十周年纪念日，9月8号预约照相馆拍组写真\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1609171200000\",\"id\":\"1561950294929\",\"name\":\"妈妈的生日\",\"selectedColor\":4,\"startTime\":\"1580227200000\",\"tipsText\":\"提前一周准备给妈妈买一个心心念念的礼物\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950254465\",\"name\":\"中秋节\",\"selectedColor\":2,\"startTime\":\"1585411200000\",\"tipsText\":\"但愿人长久，千里共婵娟\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950231726\",\"name\":\"国庆节\",\"selectedColor\":5,\"startTime\":\"1551369600000\",\"tipsText\":\"举国欢庆，国庆快乐\",\"type\":2}]}", VestTimeListData.class);
            new VestTimeListUtil(VestLoginActivity.this).saveVestTimeListData(data);
        } catch (Exception e) {

        }

        try {
            // MyApplication returns the live VestMainActivity, or null. Null starts a new one.
            // Otherwise the existing instance re-runs its init0, init1 and init3 page setups in
            // place.
            if (( (MyApplication) getApplication()).getActivity(VestMainActivity.class) == null) {
                startActivity(new Intent(this, VestMainActivity.class));
            }else {
                try {
                    (( (MyApplication) getApplication()).getActivity(VestMainActivity.class)).init0();
                    (( (MyApplication) getApplication()).getActivity(VestMainActivity.class)).init1();
                    (( (MyApplication) getApplication()).getActivity(VestMainActivity.class)).init3();
                }catch (Exception e){
                    e.printStackTrace();

                }
            }

        }catch (Exception e){

        }

        // Runs on both branches, so this screen always closes once navigation is handled.
        finish();

    }
}
