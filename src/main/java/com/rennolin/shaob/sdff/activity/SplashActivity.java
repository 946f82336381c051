/*
 * Splash screen and the startup routing chain. onCreate only sets the layout and opens
 * VestMainActivity. The routing methods chain through network callbacks: initData checks
 * connectivity, getHostAddress may replace the shared BaseAddress.HOST, and getOn reads a server
 * switch that leads either to VestMainActivity or to isAgentOn. isAgentOn then continues to
 * isForceUpDate, exitStartMain and isNeedLoginAgain, which opens the login or main screen.
 * AppUtils.isAllowAgent and BaseAddress.HOST are static, so later screens see the values these
 * steps set. When a host request completes, initStaticData sends a user statistic no matter how
 * the response was parsed.
 */
package com.rennolin.shaob.sdff.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.AutoUpdate;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.BaseAddress;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.base.BaseMsg;
import com.rennolin.shaob.modle.entity.interfaces.OnUpdateListener;
import com.rennolin.shaob.modle.entity.javabeans.AgentBean;
import com.rennolin.shaob.modle.entity.javabeans.BaseBean;
import com.rennolin.shaob.modle.entity.javabeans.Road;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.VestMainActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, VestMainActivity.class));
    }

    /**
     * 执行马甲的初始化操作
     */
    private void initOnlyVestApp(){
        // Asks the server for a host, may replace the shared host with the answer, then moves on
        // to VestMainActivity.
        Request<String> request = NoHttp.createStringRequest(
                new PostMethodAddress().getHostAddress(),
                RequestMethod.POST);
        AppUtils.addUrlParam(request, this);
        try {
            RxNoHttp.requestAllow(this, request, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    AppUtils.logRequestInfor(stringResponse);
                    try {
                        Gson gson = new Gson();
                        BaseBean bean = gson.fromJson(stringResponse.get(), BaseBean.class);
                        // The host changes only when the status is "S000" and the data contains
                        // "http"; a data value without "http" keeps the current host, and any
                        // parse exception is ignored.
                        if ("S000".equals(bean.getStatus()) && bean.getData().contains("http")){
                            BaseAddress.HOST = bean.getData();
                        }
                    } catch (Exception e){}
                    // Navigation happens even when parsing failed, so a bad response still leaves
                    // the splash screen.
                    startActivity(new Intent(SplashActivity.this, VestMainActivity.class));
                    finish();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // onCompleted sends the user statistic after the stream ends, separately from
                    // the result handled in onNext.
                    initStaticData(SplashActivity.this);
                }

                @Override
                public void onError(Throwable e) {
                    // An error only reaches the base subscriber; nothing navigates, so the splash
                    // screen stays.
                    super.onError(e);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 访问域名地址
     */
    private void initData() {
        /** 获取域名地址 */
        if (checkInternet()){
            // With a network, the chain starts at the host request; without one, the retry dialog
            // waits for a network before calling the same method.
            getHostAddress();
        } else {
            initDialog();
        }
    }

    /** 退出此活动，开始主页面*/
    private void exitStartMain(long delayMillis) {
        // 已经登陆了则进入主程序,否则进入登陆页面
        boolean login = new CheckLoginUtil(this).isLogin();
        // login is read once before the delay and captured by the runnable. The no-argument
        // Handler posts to the calling thread's looper, so the routing runs there after
        // delayMillis.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (login){
                    // A logged-in user is not sent straight to the main screen; isNeedLoginAgain
                    // first asks the server whether the session is still valid.
                    isNeedLoginAgain();
                } else {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, delayMillis);
    }

    /** 检查是否有网络 */
    private boolean checkInternet() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        // Only a non-null active network is required here.
        return active != null;
    }

    private void initDialog(){
        final AlertDialog mDialog = new AlertDialog.Builder(this).setMessage("哎呀，网络飞到了外太空，请重试")
                .setPositiveButton("重试", null).setCancelable(false).create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is showing, which is why the
                // listener is attached in onShow.
                mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkInternet()){
                            mDialog.dismiss();
                            getHostAddress();
                        }
                    }
                });
            }
        });
        mDialog.show();
    }

    /**
     * 代理开关
     */
    private void isAgentOn(){
        Request<String> request = NoHttp.createStringRequest(
                new PostMethodAddress().isAgentOn(),
                RequestMethod.POST);
        AppUtils.addUrlParam(request, this);
        RxNoHttp.requestAllow(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                // Only HTTP 200 responses are handled; any other code ends the chain without
                // navigating.
                if (stringResponse.responseCode() == 200){
                    AppUtils.logRequestInfor(stringResponse);
                    try {
                        Gson gson = new Gson();
                        AgentBean agentBean = gson.fromJson(stringResponse.get(), AgentBean.class);
                        // A data value of 0 allows proxies: the flag is set and the update check
                        // runs. Any other value continues only when no Wi-Fi proxy is detected and
                        // clears the flag; with a proxy present the chain stops here.
                        if (agentBean.getData() == 0){
                            AppUtils.isAllowAgent = true;
                            // 是否强制更新
                            isForceUpDate();
                        } else {
                            if (!AppUtils.isWifiProxy(SplashActivity.this)){
                                // 是否强制更新
                                isForceUpDate();
                            }
                            AppUtils.isAllowAgent = false;
                        }
                    } catch (Exception e){
                        // If parsing fails, the flag is cleared and no next step runs.
                        AppUtils.isAllowAgent = false;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 向服务器发送无效包，检查是否需要重新登陆
     */
    public void isNeedLoginAgain() {
        Request<String> mLoginReq = NoHttp.createStringRequest(
                new PostMethodAddress().fakeLogin(),
                RequestMethod.POST);
        try {
            // A placeholder password is sent so that the returned status shows whether the stored
            // session is still accepted.
            mLoginReq.add("password", "123");
            AppUtils.addUrlParam(mLoginReq, this);
            RxNoHttp.request(this, mLoginReq, new SimpleSubscriber<Response<String>>() {
                @Override
                public void onNext(Response<String> stringResponse) {
                    if (stringResponse.responseCode() == 200) {
                        AppUtils.logRequestInfor(stringResponse);
                        Gson gson = new Gson();
                        BaseMsg msg = gson.fromJson(stringResponse.get(), BaseMsg.class);
                        // "S015" sends the user to login and finishes the splash. Any other status
                        // opens MainActivity without finishing the splash.
                        if ("S015".equals(msg.getStatus())) {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 强制更新检测
     */
    private void isForceUpDate(){
        new AutoUpdate(SplashActivity.this).requestUpdateAppInfor(false,
                new OnUpdateListener() {
                    @Override
                    public void getUpdateFlag(String flag) {
                        // "2".endsWith(flag) is true for flag "2" and also for an empty flag, so
                        // both open the login screen; for example, "1" goes on to exitStartMain.
                        if ("2".endsWith(flag)){
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            // A zero delay means the login-state routing runs on the next pass of
                            // the looper.
                            exitStartMain(0);
                        }
                    }
                });
    }

    /**
     * 获得服务器返回的地址
     */
    public void getHostAddress() {
        Request<String> request = NoHttp.createStringRequest(
                new PostMethodAddress().getHostAddress(),
                RequestMethod.POST);
        AppUtils.addUrlParam(request, this);
        try {
            RxNoHttp.requestAllow(this, request,
                new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onNext(Response<String> stringResponse) {

                        AppUtils.logRequestInfor(stringResponse);
                        try {
                            Gson gson = new Gson();
                            BaseBean bean = gson.fromJson(stringResponse.get(), BaseBean.class);
                            // Same host rule as in initOnlyVestApp: "S000" plus data containing
                            // "http" is required, otherwise the old host stays.
                            if ("S000".equals(bean.getStatus()) && bean.getData().contains("http")){
                                BaseAddress.HOST = bean.getData();
                            }
                        } catch (Exception e){}
                        // getOn runs whether or not the host changed, so the switch request uses
                        // whatever host is now set.
                        getOn(SplashActivity.this);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        initStaticData(SplashActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * phone stays empty unless the user is logged in and the stored user can be read; any
     * exception while reading it also leaves it empty. The statistic is always sent, with "0" as
     * its first argument.
     */
    private void initStaticData(Context context){
        String phone = "";
        if (new CheckLoginUtil(context).isLogin()) {
            try {
                phone = new UserUtil(context).getUser().getData().getPhone();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        new PostRequest(context).statisticUserFingerprint("0", phone);
    }

    /**
     * Reads the server switch that decides which app flow follows the splash.
     */
    public void getOn(final Context context) {
        //获取开关信息
        Request<String> request = NoHttp.createStringRequest(
                new PostMethodAddress().getRabbishDemand(), RequestMethod.POST);
        AppUtils.addUrlParam(request, context);
        RxNoHttp.requestAllow(context, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> stringResponse) {
                try {
                    Gson gson = new Gson();
                    Road road = gson.fromJson(stringResponse.get(), Road.class);
                    AppUtils.logRequestInfor(stringResponse);
                    AppUtils.log("dixmife:" + road.getData().getDixmife()
                            + "\n defaultOpen:" + road.getData().getDefaultOpen());
                    // "0" opens VestMainActivity and finishes the splash, and "1" goes on to the
                    // proxy check. Any other value, or a parse exception, leaves the app on the
                    // splash screen.
                    if ("0".equals(road.getData().getDixmife())){
                        // 0 -> 马甲版
                        startActivity(new Intent(SplashActivity.this, VestMainActivity.class));
                        finish();
                    } else if ("1".equals(road.getData().getDixmife())){
                        isAgentOn();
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
}
