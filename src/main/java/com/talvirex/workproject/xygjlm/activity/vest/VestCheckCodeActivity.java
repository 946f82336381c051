/*
 * Runs the SMS-code login step for the phone number passed in the intent. Setup reads the phone,
 * shows its last four digits in a prompt, and starts a one-second countdown. Unless the phone is
 * the configured default, it also asks the server to send a code and stores the code in the reply.
 * When input is complete, the typed code is compared with the stored one: a match saves a User
 * built from the template JSON and moves to the main screen, and a mismatch clears the input. The
 * default phone skips the request, saves its user at once and logs in on any completed input.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.HashIdsUtil;
import com.talvirex.workproject.controller.utils.MacUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.CodeEntity;
import com.talvirex.workproject.modle.entity.javabeans.User;
import com.talvirex.workproject.modle.runable.task.RunTimer_Vest;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.view.VerifyCodeView;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Timer;

/**
 * 验证码页面填写验证码
 */
public class VestCheckCodeActivity extends VestBaseActivity {
    private int inputErrorCodeTimes = 0;//输入验证码有错误的次数
    private TextView tv_alertText;//类似 “请输入尾号为1354收到的短信验证码”
    private TextView btn_time;//倒计时
    private VerifyCodeView verify_code_view;
    /**
     * Starts as "0". Every HTTP 200 send reply overwrites it with the reply's data field,
     * including the over-limit and failed-send statuses, and postEnter compares typed input
     * against it.
     */
    private String code = "0";//服务器返回的验证码
    /**
     * initRunning schedules the countdown on this Timer and onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private String phone;//获取传过来的手机号
    RunTimer_Vest runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vest_check_code);
        initView();
        initIntentData();
        initListener();
    }

    private void initView() {
        tv_alertText = findViewById(R.id.tv_alertText);
        verify_code_view = findViewById(R.id.verify_code_view);
        btn_time = findViewById(R.id.btn_time);
    }

    private void initIntentData() {
        try {
            Intent intent = getIntent();
            phone = intent.getStringExtra("phone");
        } catch (Exception e) {
        }
        int index = phone.length();
        // For 13812345678 the length is 11 and substring(7) gives 5678. A phone shorter than four
        // digits leaves the prompt with its layout text.
        if (index >= 4) {
            String substring = phone.substring(index - 4);//截取后四位
            initAlertTextView(substring);
        }
        initData();
    }

    private void initData() {
        // The countdown starts before the branch, so the default phone sees it too.
        initRunning(btn_time);
        // The default phone is logged in without a server request: the template user gets the
        // phone as both phone and id and is saved immediately.
        if (VestConfig.defaultPhone.equals(phone)) {//判断是否是默认的号码
            Gson gson = new Gson();
            User user = gson.fromJson(VestConfig.USER_JSON, User.class);
            user.getData().setPhone(phone);//保存手机号
            user.getData().setId(phone);//保存设置id是为了记录用户是否登录
            UserUtil userUtil = new UserUtil(getApplicationContext());
            userUtil.saveUser(user);
            return;
        }
        // Only non-default numbers reach the server.
        sendVerificationCode(phone, "");//不是默认手机号开始验证请求服务器验证码
    }

    private void initListener() {
        verify_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {//验证码输入完成后校验
                // The default phone logs in on any completed input without checking the digits.
                if (VestConfig.defaultPhone.equals(phone)) {
                    ToastUtil.showShortToast(VestCheckCodeActivity.this, "即将登录");
                    JumpToMainActivity();
                    return;
                }
                String editContent = verify_code_view.getEditContent();
                postEnter(phone, editContent);
            }

            @Override

            public void invalidContent() {
            }
        });

    }

    @Override
    public void OnClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            // Back asks for confirmation. Only 重新开始 finishes the screen, and 继续等待 just closes the
            // alert.
            case R.id.back:
                new AlertDialog.Builder(VestCheckCodeActivity.this)
                        .setTitle("提示")
                        .setMessage("验证码可能略有延迟 请确认是否需要重新开始")
                        .setPositiveButton("继续等待", null)
                        .setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param phone
     * @param code
     */
    private void sendVerificationCode(String phone, String code) {
        // The phone is encoded with HashIdsUtil after Long.parseLong, so it must be all digits.
        // Version code, MAC and channel are sent as form fields.
        String url = new PostMethodAddress().getVerificationCode();
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        String version = AppUtils.loadVersionCode(this) + "";
        String mac = MacUtil.getMac(this);
        String channelId = AppUtils.getChannel(this);
        request.add("phone", HashIdsUtil.encode(Long.parseLong(phone)));
        request.add("source", "0");
        request.add("rand", "1234");
        request.add("version", version);
        request.add("mac", mac);
        request.add("packageInfo", channelId);
        request.add("os", "0");
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only HTTP 200 replies are parsed, and other codes are only logged. S018 and S011
                // show a toast, but the data field is still stored as the code.
                if (response.responseCode() == 200) {
                    String str = response.get();
                    CodeEntity codeEntity = new Gson().fromJson(str, CodeEntity.class);
                    if ("S018".equals(codeEntity.getStatus())) {
                        ToastUtil.showShortToast(VestCheckCodeActivity.this, "您今天获取验证码次数已经超限");
                    } else if ("S011".equals(codeEntity.getStatus())) {
                        ToastUtil.showShortToast(VestCheckCodeActivity.this, "下发验证码失败,请重新获取");
                    }
                    VestCheckCodeActivity.this.code = codeEntity.getData();//code 就是从后台传来的验证码
                }
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network failures show the generic request-error toast and leave the stored code
                // unchanged.
                ToastUtil.showShortToast(VestCheckCodeActivity.this, R.string.request_error);
            }
        });
    }

    /**
     * 提交验证码入口
     *
     * @param phone
     * @param phoneCode
     */
    private void postEnter(String phone, String phoneCode) {
        // Requires an exact string match: typing 1234 passes only if the last send reply carried
        // 1234. On success the user is saved with the phone as both phone and id before leaving.
        if (phoneCode.equals(code)) {//通过服务器返回的code和用户输入的code比较，如果相同就进入
            Gson gson = new Gson();
            User user = gson.fromJson(VestConfig.USER_JSON, User.class);
            user.getData().setPhone(phone);//保存手机号
            user.getData().setId(phone);//保存设置id是为了记录用户是否登录
            UserUtil userUtil = new UserUtil(getApplicationContext());
            userUtil.saveUser(user);
            ToastUtil.showShortToast(VestCheckCodeActivity.this, "即将登录");
            JumpToMainActivity();
        } else {
            ToastUtil.showShortToast(VestCheckCodeActivity.this, "验证码输入有误，请核实后重新输入！");
            // Clears the boxes so the next complete entry triggers another check.
            verify_code_view.cleanTextContext();
        }
    }

    /**
     * 设置计时器
     *
     * @param btn_time
     */
    private void initRunning(TextView btn_time) {
        // restSend is overridden to request a new code for the same phone before calling the base
        // version.
        runtime = new RunTimer_Vest(btn_time, timer) {
            @Override
            protected void restSend() {
                sendVerificationCode(phone, "");
                super.restSend();
            }
        };
        // The first tick comes after one second, then every second, on the Timer's own thread.
        timer.schedule(runtime, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown and any further resend once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * 跳转到主页面
     */
    private void JumpToMainActivity() {
        // Only the default phone gets the sample time list saved. Any failure here is ignored, so
        // navigation still proceeds.
        try {
            UserUtil userUtil = new UserUtil(this);
            if (VestConfig.defaultPhone.equals(userUtil.getUser().getData().getPhone())) {
                Gson gson = new Gson();
                //json 默认的信息 里面包含着多项时间 登录时候保存
                String defaultTime = " {\"timeList\":[{\"cycleTerm\":\"无\",\"endTime\":\"1593014400000\",\"id\":\"1591780532629\",\"name\":\"端午节\",\"selectedColor\":3,\"startTime\":\"1589212800000\",\"tipsText\":\"无\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1591780497035\",\"name\":\"国庆节\",\"selectedColor\":0,\"startTime\":\"1591718400000\",\"tipsText\":\"庆祝国庆节\",\"type\":2},{\"id\":\"1547023379513\",\"name\":\"健身打卡\",\"selectedColor\":0,\"startTime\":\"1583769600000\",\"tipsText\":\"无\",\"type\":0},{\"cycleTerm\":\"无\",\"endTime\":\"1596038400000\",\"id\":\"1547023054095\",\"name\":\"Ta的生日\",\"selectedColor\":2,\"startTime\":\"1591718400000\",\"tipsText\":\"无\",\"type\":2}]}";
                // The sample JSON is parsed into VestTimeListData and stored through
                // VestTimeListUtil, replacing whatever that util held.
                VestTimeListData vestTimeList = gson.fromJson(defaultTime, VestTimeListData.class);
                VestTimeListUtil vestTimeListUtil = new VestTimeListUtil(VestCheckCodeActivity.this);
                //将数据保存
                vestTimeListUtil.saveVestTimeListData(vestTimeList);
            }
        } catch (Exception ex) {
        }

        try {
            // If the application has no registered VestMainActivity, a new one is started.
            // Otherwise the existing instance reruns init0, init1 and init3 to reload its data.
            if (((MyApplication) this.getApplication()).getActivity(VestMainActivity.class) == null) {
                startActivity(new Intent(this, VestMainActivity.class));
            } else {
                try {//因为已经启动有存在的实例 所以在这里重新初始化 相关数据
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init0();
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init1();
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init3();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // This screen finishes in both cases, so back does not return to code entry.
            finish();
        } catch (Exception ex) {
        }
    }

    /**
     * 给输入提示赋值 类似请输入后四位尾号
     *
     * @param substring
     */
    private void initAlertTextView(String substring) {
        String st = "请输入尾号为" + substring + "收到的短信验证码";
        SpannableString ss = new SpannableString(st);
        ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#00ADF1"));
        // 请输入尾号为 is six characters, so the span 6 to 10 colours exactly the four digits, such as
        // 5678.
        ss.setSpan(fcs1, 6, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_alertText.setText(ss);
    }


}
