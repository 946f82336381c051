/*
 * Shows the screen where the user types the SMS code sent to the number in the "phone" intent
 * extra, then logs in with it. onCreate finds the views, reads the phone and shows a hint with its
 * last four digits highlighted, wires the code listener, and starts a one-second countdown on the
 * shared timer. The countdown's restSend asks the server for a new code. When the code view is
 * full, postEnter posts phone and code. A reply of S000 saves the user and opens or refreshes
 * MainActivity; S012 clears the input and counts the miss. The timer is cancelled in onDestroy.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.HashIdsUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.base.BaseMsg;
import com.talvirex.workproject.modle.entity.javabeans.User;
import com.talvirex.workproject.modle.runable.task.RunTimer_;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.view.VerifyCodeView;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Timer;

/**
 * 验证码验证界面
 */

public class CheckCodeActivity extends BaseActivity {

    /**
     * tv_alertText holds the highlighted hint; btn_time is the view handed to the RunTimer_
     * countdown.
     */
    private TextView tv_alertText, btn_time;
    private VerifyCodeView verify_code_view;
    /**
     * Read from the "phone" extra; used for the hint, the resend request and the login request.
     */
    private String phone;
    RunTimer_ runtime;
    /**
     * Counts S012 replies and is reset to 0 on success. After three misses it holds 3, so the
     * fourth wrong code and later ones show the "get a new code" toast instead of the "check and
     * retype" one.
     */
    private int inputErrorCodeTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_code);
        // initView must run first, because initIntentData writes the hint into tv_alertText and
        // initRunning needs btn_time.
        initView();
        initIntentData();
        initListener();
        initRunning(btn_time);
    }

    private void initView() {
        tv_alertText = findViewById(R.id.tv_alertText);
        verify_code_view = findViewById(R.id.verify_code_view);
        btn_time = findViewById(R.id.btn_time);
    }

    /**
     * A single Timer shared by initRunning, which schedules the countdown, and onDestroy, which
     * cancels it. As a field initializer it already exists when onCreate runs.
     */
    private Timer timer = new Timer();

    private void initIntentData() {
        try {
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
        }
        // The hint is only set for numbers of at least four characters; for example "5551234"
        // gives "1234".
        if (phone.length()>=4){
            initAlertTextView(phone.substring(phone.length() - 4));
        }
    }

    //设置验证码提示
    private void initAlertTextView(String number) {
        // The prefix is six characters long, so the four digits sit at indices 6 to 9, and the
        // span from 6 to 10 colours exactly them.
        String fullAlert = "请输入尾号为" + number + "收到的短信验证码";
        SpannableString spannableString = new SpannableString(fullAlert);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff8800"));
        spannableString.setSpan(colorSpan, 6, 10, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_alertText.setText(spannableString);
    }

    private void initListener() {
        // inputComplete fires once the VerifyCodeView is full and sends the code at once;
        // invalidContent is ignored.
        verify_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String inputCodeText = verify_code_view.getEditContent();
                postEnter(phone, inputCodeText);
            }

            @Override
            public void invalidContent() {
            }
        });
    }

    @Override
    public void OnClick(View v) {
        if (v != null)
            switch (v.getId()) {
                case R.id.back:
                    new AlertDialog.Builder(this).setTitle("提示").setMessage("验证码可能略有延迟 请确认是否需要重新开始").setPositiveButton("继续等待", null).setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();

            }
    }

    //发送验证码
    private void sendVerificationCode(String phone, String code) {
        // Resend request. The phone is parsed to a long and encoded with HashIdsUtil, so a phone
        // that is not all digits makes Long.parseLong throw.
        String url = new PostMethodAddress().getVerificationCode();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("phone", HashIdsUtil.encode(Long.parseLong(phone)));
        request.add("source", "0");
        request.add("rand", "1234");
        request.add("version", AppUtils.loadVersionCode(CheckCodeActivity.this));
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only a 200 reply is parsed. S018 means the daily limit was reached and S011
                // means sending failed; other statuses show nothing. The response is logged either
                // way.
                if (response.responseCode() == 200) {
                    BaseMsg baseMsg = new Gson().fromJson(response.get(), BaseMsg.class);
                    if ("S018".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(CheckCodeActivity.this, "您今天获取验证码次数已经超限");
                    } else if ("S011".equals(baseMsg.getStatus())) {
                        ToastUtil.showShortToast(CheckCodeActivity.this, "下发验证码失败,请重新获取");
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

    //输入验证码后登陆
    private void postEnter(String phone, String code) {
        // Login request. Unlike the resend request, the phone is sent as plain text here.
        String url = new PostMethodAddress().getEnter();
        String channel = AppUtils.getChannel(CheckCodeActivity.this);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("phone", phone);
        request.add("code", code);
        request.add("source", "0");
        request.add("packageInfo", channel);
        AppUtils.addUrlParam(request, CheckCodeActivity.this);

        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                AppUtils.logRequestInfor(response);
                // A parse failure or an empty body lands in this catch and shows nothing to the
                // user.
                try {
                    User user = new Gson().fromJson(response.get(), User.class);
                    if ("S000".equals(user.getStatus()) && user.getData() != null) {
                        // The user is saved before the jump because JumpToMainActivity reads the
                        // phone back from UserUtil.
                        inputErrorCodeTimes = 0;
                        new UserUtil(getApplicationContext()).saveUser(user);
                        finish();
                        JumpToMainActivity();
                    } else if ("S012".equals(user.getStatus())) {
                        if (inputErrorCodeTimes >= 3) {
                            ToastUtil.showShortToast(CheckCodeActivity.this, "验证多次码输入有误，请重新获取！");
                        } else {
                            ToastUtil.showShortToast(CheckCodeActivity.this, "验证码输入有误，请核实后重新输入！");
                        }
                        // The input is cleared so a new full entry can fire inputComplete again.
                        verify_code_view.cleanTextContext();
                        inputErrorCodeTimes++;
                    } else {
                        ToastUtil.showShortToast(CheckCodeActivity.this, user.getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //开启首页面
    private void JumpToMainActivity() {
        //上送设备指纹
        try{
            // Reads the just-saved user back. A failure is only printed, so navigation below still
            // happens.
            String phone = new UserUtil(CheckCodeActivity.this).getUser().getData().getPhone();
            new PostRequest(this).statisticUserFingerprint("1", phone);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // If MyApplication holds no MainActivity, a new one is started. Otherwise init3 is run
            // on the existing one instead of starting a second copy.
            if (((MyApplication) getApplication()).getActivity(MainActivity.class) == null) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                try {
                    ((MyApplication) getApplication()).getActivity(MainActivity.class).init3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    //初始化验证码倒计时
    private void initRunning(TextView view) {
        // The RunTimer_ subclass asks the server for a new code in restSend, then runs the
        // parent's restSend.
        runtime = new RunTimer_(view, timer) {
            @Override
            protected void restSend() {
                sendVerificationCode(phone, "");
                super.restSend();
            }
        };
        // First tick after one second, then one tick every second.
        timer.schedule(runtime, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared timer so no countdown tick or resend runs after this screen is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
