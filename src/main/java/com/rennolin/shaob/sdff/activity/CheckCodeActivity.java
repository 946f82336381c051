/*
 * Runs the SMS-code login step for a phone number passed in the "phone" extra. It shows the last
 * four digits in the prompt and starts a one-second Timer that drives RunTimer_ on btn_time, whose
 * restSend hook requests a new code. When four characters are typed, postEnter sends phone and
 * code. On success it saves the user, finishes, and hands off through JumpToMainActivity. The
 * Timer field is shared with RunTimer_, and inputErrorCodeTimes counts wrong-code replies across
 * attempts.
 */
package com.rennolin.shaob.sdff.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.HashIdsUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.base.BaseMsg;
import com.rennolin.shaob.modle.entity.javabeans.User;
import com.rennolin.shaob.modle.runable.task.RunTimer_;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Timer;

public class CheckCodeActivity extends BaseActivity {

    private TextView btn_time;
    private String phone;
    private TextView tv_alertText;
    private EditText mEditText;
    RunTimer_ runtime;
    /**
     * Number of wrong-code replies since the last success; postEnter resets it to 0 on success and
     * raises it after each wrong-code reply.
     */
    private int inputErrorCodeTimes = 0;
    /**
     * Created with the activity and passed to RunTimer_ in initRunning, so the countdown and the
     * task run on this one Timer.
     */
    private Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        initView();
        initIntentData();
        initListener();
        // Runs after initIntentData because the restSend hook sends the current value of phone.
        initRunning(btn_time);
    }

    private void initView() {
        tv_alertText = findViewById(R.id.tv_alertText);
        btn_time = findViewById(R.id.btn_time);
        mEditText = findViewById(R.id.et_codeNumber);
    }

    private void initIntentData() {
        try {
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
        }
        // Only the last four digits are shown, e.g. "13800001234" gives "1234"; shorter values
        // leave the prompt text as laid out.
        if (phone.length() >= 4) {
            initAlertTextView(phone.substring(phone.length() - 4));
        }
    }
    private void initAlertTextView(String phoneNumber) {
        String alertTextString = "请输入尾号为"+phoneNumber+"收到的短信验证码";
        SpannableString sp = new SpannableString(alertTextString);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#1A80FF"));
        // The prefix before the digits is six characters long, so indices 6 to 10 cover exactly
        // the four digits; this holds only because the one caller always passes four characters.
        sp.setSpan(blueSpan, 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_alertText.setText(sp);
    }

    private void initListener() {
        mEditText.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Fires only at exactly four characters; clearing the field after a wrong code
                // reaches length 0 and posts nothing.
                if(editable.length()==4){
                    String istCode = editable.toString();
                    postEnter(phone,istCode);
                }
            }

        });
    }
    @Override
    public void OnClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.back:
                    // "Continue waiting" has a null listener, so it only dismisses the dialog;
                    // "Start over" finishes this screen and returns to the previous one.
                    new AlertDialog.Builder(CheckCodeActivity.this)
                            .setMessage( "验证码可能略有延迟 请确认是否需要重新开始")
                            .setPositiveButton("继续等待", null)
                            .setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    private void sendVerificationCode(String phoneNumber, String code){
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getVerificationCode(), RequestMethod.POST);
        // The phone is parsed to a long before HashIdsUtil encodes it, so a value that is not all
        // digits throws NumberFormatException from Long.parseLong.
        request.add("phone", HashIdsUtil.encode(Long.parseLong(phoneNumber)));
        request.add("source","0");
        request.add("rand","1234");
        AppUtils.addUrlParamExceptPhone(request,this);
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only an HTTP 200 body is parsed; S018 and S011 each show their own toast, other
                // statuses show nothing, and every response is logged.
                if(response.responseCode()==200){
                    BaseMsg mBaseMsg = new Gson().fromJson(response.get(),BaseMsg.class);
                    if("S018".equals(mBaseMsg.getStatus())){
                        ToastUtil.showShortToast(CheckCodeActivity.this,"您今天获取验证码次数已经超限");
                    }else if("S011".equals(mBaseMsg.getStatus())){
                        ToastUtil.showShortToast(CheckCodeActivity.this,"下发验证码失败,请重新获取");
                    }
                }
                AppUtils.logRequestInfor(response);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(CheckCodeActivity.this, R.string.request_error);
            }
        });

    }
    /**
     * Unlike sendVerificationCode, this sends the phone as given, next to the typed four-character
     * code.
     */
    private void postEnter(String phone, String code){
        Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().getEnter(), RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        request.add("source","0");
        AppUtils.addUrlParamExceptPhone(request,this);
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                try {
                    User user = new Gson().fromJson(response.get(), User.class);
                    // Success needs status S000 and non-null data. saveUser runs before
                    // JumpToMainActivity because that method reads the phone back from the saved
                    // user.
                    if("S000".equals(user.getStatus())&&user.getData()!=null){
                        inputErrorCodeTimes = 0;
                        UserUtil userUtil = new UserUtil(getApplicationContext());
                        userUtil.saveUser(user);
                        finish();
                        JumpToMainActivity();
                    }else if("S012".equals(user.getStatus())){
                        // The check runs before the increment, so replies 1 to 3 (counter 0, 1, 2)
                        // show the first message and reply 4 onward shows the second.
                        if(inputErrorCodeTimes<3){
                            ToastUtil.showShortToast(CheckCodeActivity.this,"验证码输入有误，请核实后重新输入！");
                        }else{
                            ToastUtil.showShortToast(CheckCodeActivity.this,"验证多次码输入有误，请重新获取！");
                        }
                        mEditText.setText("");
                        inputErrorCodeTimes++;
                    }else{
                        ToastUtil.showShortToast(CheckCodeActivity.this,user.getMsg());
                    }
                }catch (Exception e){
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }
    /**
     * Each step sits in its own try, so a failure in one does not stop the next. It records a
     * statistic with "1" and the saved phone, then finishes LoginActivity if MyApplication has one
     * registered. Finally it starts MainActivity if none is registered, or else calls init3 on the
     * existing one.
     */
    private void JumpToMainActivity(){
        try{
            String phone = new UserUtil(this).getUser().getData().getPhone();
            new PostRequest(this).statisticUserFingerprint( "1",phone);

        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            ((MyApplication)getApplication()).getActivity(LoginActivity.class).finish();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if(((MyApplication)getApplication()).getActivity(MainActivity.class)==null){
                startActivity(new Intent(this,MainActivity.class));
            }else{
                try{
                    ((MyApplication)getApplication()).getActivity(MainActivity.class).init3();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }
    }
    /**
     * The task first runs after 1000 ms and then every 1000 ms on the shared timer. The restSend
     * override requests a new code for phone before running the base behaviour.
     */
    private void initRunning(TextView tv_time){
        runtime = new RunTimer_(tv_time,timer){
            @Override
            protected void restSend() {
                sendVerificationCode(phone,"");
                super.restSend();
            }
        };
        timer.schedule(runtime, 1000, 1000);
    }
}
