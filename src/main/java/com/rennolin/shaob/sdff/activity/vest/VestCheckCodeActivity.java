/*
 * Runs the SMS code step of login for the phone number passed in the "phone" intent extra.
 * initIntentData either saves a user at once for VestConfig.defaultPhone or starts a one-second
 * countdown and asks the server for a code, whose data field is kept in code; when the
 * VerifyCodeView is full, the typed text is compared against that value. A match saves a user
 * built from the AppUtils.USER_JSON template and moves on through JumpToMainActivity, which also
 * stores a sample time list. onCreate must run initView before initIntentData, since the latter
 * writes to tv_alertText and hands btn_time to the countdown.
 */
package com.rennolin.shaob.sdff.activity.vest;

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
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.HashIdsUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.entity.javabeans.CodeEntity;
import com.rennolin.shaob.modle.entity.javabeans.User;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.RunTimer_Vest;
import com.rennolin.shaob.sdff.activity.vest.util.VestConfig;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;
import com.rennolin.shaob.view.VerifyCodeView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.Timer;

public class VestCheckCodeActivity extends VestBaseActivity {

    private int inputErrorCodeTimes = 0;
    private VerifyCodeView verify_code_view;
    private TextView tv_alertText;
    private TextView btn_time;
    private String phone;
    /**
     * Code from the last send request; it stays "0" until a 200 reply arrives and is overwritten
     * by each later reply.
     */
    private String code = "0";

    /**
     * Shared with RunTimer_Vest, which receives it in initRunning along with the countdown view.
     */
    private Timer timer = new Timer();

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
        // get phone number
        try {
            phone = this.getIntent().getStringExtra("phone");
        } catch (Exception e) {
        }

        // Only numbers of four or more characters get the hint; a shorter one leaves tv_alertText
        // as the layout sets it.
        if (phone.length() >= 4) {
            initAlertTextView(phone.substring(phone.length() - 4));
        }

        // the default phone logs in directly, others start the countdown and request a code
        if (VestConfig.defaultPhone.equals(phone)) {
            // The default phone is saved right away, but the move to the main screen still waits
            // for the code view to be filled in inputComplete.
            User user = new Gson().fromJson(AppUtils.USER_JSON, User.class);
            user.getData().setPhone(phone);
            user.getData().setId(phone);
            new UserUtil(getApplicationContext()).saveUser(user);
        } else {
            initRunning(btn_time);
            sendVerificationCode(phone, "");
        }

    }

    /**
     * 此处主要是部分文字加色
     *
     * @param substring
     */
    private void initAlertTextView(String substring) {
        // The prefix is six characters, so the span from 6 to 10 colours exactly the four digits
        // passed in: for a number ending in 5678 only 5678 is tinted.
        String content = "请输入尾号为" + substring + "收到的短信验证码";

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#636AFF"));
        spannableString.setSpan(colorSpan, 6, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_alertText.setText(spannableString);

    }

    private void initListener() {

        verify_code_view.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {

                // For the default phone any complete input proceeds to the main screen and this
                // activity stays open; other numbers go through postEnter, which finishes it on a
                // match.
                if (VestConfig.defaultPhone.equals(phone)) {
                    ToastUtil.showShortToast(VestCheckCodeActivity.this, "即将登录");
                    JumpToMainActivity();
                } else {
                    String content = verify_code_view.getEditContent();
                    postEnter(phone, content);
                }


            }

            @Override
            public void invalidContent() {

            }
        });

    }

    @Override
    public void OnClick(View v) {

        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                //确认是否继续
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示")
                        .setMessage("验证码可能略有延迟 请确认是否需要重新开始")
                        .setPositiveButton("继续等待", null)
                        .setNegativeButton("重新开始", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
                break;
        }
    }


    //获取验证码接口
    private void sendVerificationCode(String phone, String vercode) {
        // Builds a POST to the send-code address; phone must be all digits within long range,
        // because Long.parseLong throws otherwise before any request is sent.
        PostMethodAddress methodAddress = new PostMethodAddress();
        Request request = NoHttp.createStringRequest(methodAddress.sendPhoneCode(), RequestMethod.POST);
        request.add("phone", HashIdsUtil.encode(Long.parseLong(phone)));
        request.add("source", "0");
        request.add("rand", "1234");
        AppUtils.addUrlParam(request, this);
        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // Only a 200 reply is parsed. Statuses S018 and S011 just raise a toast (daily
                // limit reached, sending failed); in every parsed case code takes the reply's
                // data, whatever the status.
                if (response.responseCode() == 200) {
                    CodeEntity codeEntity = new Gson().fromJson(response.get(), CodeEntity.class);

                    if ("S018".equals(codeEntity.getStatus())) {
                        ToastUtil.showShortToast(VestCheckCodeActivity.this, "您今天获取验证码次数已经超限");
                    } else if ("S011".equals(codeEntity.getStatus())) {
                        ToastUtil.showShortToast(VestCheckCodeActivity.this, "下发验证码失败,请重新获取");
                    }

                    code = codeEntity.getData();
                }
                // Logged for every reply, including non-200 ones.
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(VestCheckCodeActivity.this, R.string.request_error);
            }
        });
    }

    //校验验证码并登录
    private void postEnter(String phone, String code) {
        // The user is built from the template JSON with the phone number as both phone and id, and
        // saved only on a match. A mismatch shows a toast and clears the code view so all digits
        // are typed again.
        User user = new Gson().fromJson(AppUtils.USER_JSON, User.class);
        user.getData().setPhone(phone);
        user.getData().setId(phone);
        if (code.equals(this.code)) {
            UserUtil userUtil = new UserUtil(getApplicationContext());
            userUtil.saveUser(user);
            JumpToMainActivity();
            this.finish();
        } else {
            ToastUtil.showShortToast(this, "验证码输入有误，请核实后重新输入！");
            verify_code_view.cleanTextContext();
        }


    }

    private void JumpToMainActivity() {
        // save the sample time list
        try{
            // Seeds storage with a fixed sample time list each time this method runs; a parse or
            // save failure is swallowed so the jump below still happens.
            VestTimeListData data = new Gson().fromJson("{\"timeList\":[{\"id\":\"1561950566801\",\"name\":\"健身打卡\",\"selectedColor\":5,\"startTime\":\"1559836800000\",\"tipsText\":\"打卡第一天重150，体脂率27%。目标体重130斤，体脂率18%，fighting\",\"type\":0},{\"id\":\"1561950524913\",\"name\":\"喵喵诞生记\",\"selectedColor\":3,\"startTime\":\"1553788800000\",\"tipsText\":\"家庭新成员小猫咪灰灰到家第一天5斤重，目标把它养成一只15斤重的肥猫\",\"type\":0},{\"id\":\"1561950474277\",\"name\":\"高考\",\"selectedColor\":0,\"startTime\":\"1559836800000\",\"tipsText\":\"高考加油，必胜！\",\"type\":0},{\"id\":\"1561950448594\",\"name\":\"相识纪念日\",\"selectedColor\":1,\"startTime\":\"1548950400000\",\"tipsText\":\"那一次的回眸，我遇见了你！\",\"type\":0},{\"cycleTerm\":\"无\",\"endTime\":\"1601308800000\",\"id\":\"1561950394136\",\"name\":\"结婚纪念日\",\"selectedColor\":3,\"startTime\":\"1585411200000\",\"tipsText\":\"我与爱人的结婚十周年纪念日，9月8号预约照相馆拍组写真\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1609171200000\",\"id\":\"1561950294929\",\"name\":\"妈妈的生日\",\"selectedColor\":4,\"startTime\":\"1580227200000\",\"tipsText\":\"提前一周准备给妈妈买一个心心念念的礼物\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950254465\",\"name\":\"中秋节\",\"selectedColor\":2,\"startTime\":\"1585411200000\",\"tipsText\":\"但愿人长久，千里共婵娟\",\"type\":2},{\"cycleTerm\":\"无\",\"endTime\":\"1601481600000\",\"id\":\"1561950231726\",\"name\":\"国庆节\",\"selectedColor\":5,\"startTime\":\"1551369600000\",\"tipsText\":\"举国欢庆，国庆快乐\",\"type\":2}]}", VestTimeListData.class);
            new VestTimeListUtil(this).saveVestTimeListData(data);
        }catch (Exception e){}
        try {
            MyApplication application = (MyApplication) getApplication();
            // If the application has no VestMainActivity registered, one is started; otherwise
            // init0, init1 and init3 are called on that instance instead of opening a second copy,
            // and a failure there is only printed.
            if (application.getActivity(VestMainActivity.class) == null) {
                Intent intent = new Intent(this, VestMainActivity.class);
                startActivity(intent);
            } else {
                try {
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init0();
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init1();
                    ((MyApplication) getApplication()).getActivity(VestMainActivity.class).init3();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
        }
    }


    /**
     * Countdown task created by initRunning.
     */
    RunTimer_Vest runtime;

    private void initRunning(TextView textView){
        // When the countdown asks to resend, a new code is requested for the same phone before the
        // base restSend runs.
        runtime = new RunTimer_Vest(textView,timer){
            @Override
            protected void restSend() {
                sendVerificationCode(phone,"");
                super.restSend();
            }
        };
        // First tick after one second, then one per second, on the shared timer.
        timer.schedule(runtime, 1000, 1000);
    }


}
