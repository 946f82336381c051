/*
 * Decides where the app goes after launch. With a connection, getAddress sends a GET request
 * carrying OS, version code, MAC and channel, parses the JSON reply into an H5Bean, then opens
 * either WebActivity for a returned URL or the login or main screen, and finishes the splash.
 * Without a connection, or when the reply has another status, fails to parse or errors, a
 * non-cancelable retry dialog appears. The dialog's button calls getAddress again only once a
 * connection exists, so the loop repeats until a successful reply.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.MacUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.H5Bean;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.BuildConfig;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.VestConfig;
import com.talvirex.workproject.xygjlm.activity.vest.VestLoginActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestMainActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 21 the splash keeps the default system bars, because setStatusBarColor needs
        // Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            // These two flags let the layout draw under the status bar, and the transparent color
            // lets that content show through it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_splash_six);
        initData();
    }

    private void initData() {
        // The connectivity check happens before any request is built, so an offline start shows
        // the retry dialog without touching the network.
        if (AppUtils.checkInternet(SplashActivity.this)) {
            getAddress(SplashActivity.this);

        } else {
            initDialog(SplashActivity.this);
        }
    }

    private void exitStartMain(long time) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getAddress(SplashActivity.this);
            }
        }, time);
    }

    private void initDialog(final Context context) {
        // The positive button gets a null listener here, and the real one is attached in onShow. A
        // listener given to the builder dismisses the dialog on every click, while one set on the
        // Button directly keeps the dialog open, so the user can retry repeatedly while still
        // offline.
        final AlertDialog mDialog = new AlertDialog.Builder(context).setMessage("哎呀，网络飞到了外太空，请重试").setPositiveButton("重试",
                null).setCancelable(false).create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button positiveButton = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.checkInternet(context)) {
                            mDialog.dismiss();
                            // The application context passed here is the one later used for the
                            // toasts and the UserUtil lookup in getAddress.
                            getAddress(getApplicationContext());
                        } else {
                            ToastUtil.showShortToast(context, "请检查手机是否联网");
                        }
                    }
                });
            }
        });
        mDialog.show();
    }


    /**
     * Each call sends a new request, and the reply is handled asynchronously in the subscriber
     * below. It is reached both from initData and from the retry dialog, so a second retry before
     * the first reply returns sends a second request.
     */
    private void getAddress(final Context context) {

        String rabbishDemand = new PostMethodAddress().getRabbishDemand();
        String mac = MacUtil.getMac(SplashActivity.this);
        String channel = AppUtils.getChannel(SplashActivity.this);
        Request<String> request = NoHttp.createStringRequest(rabbishDemand, RequestMethod.GET);
        // os is fixed at "0", version is this build's VERSION_CODE and packageInfo carries the
        // channel, not the package name.
        request.add("os", "0");
        request.add("version", BuildConfig.VERSION_CODE);
        request.add("mac", mac);
        request.add("packageInfo", channel);


        RxNoHttp.request(context, request, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    // A malformed body, a null bean or a null data object throws inside this try
                    // block. It is then treated like a network error: a toast plus the retry
                    // dialog.
                    H5Bean h5Bean = gson.fromJson(response.get(), H5Bean.class);
                    if ("S000".equals(h5Bean.getStatus())) {
                        //启动界面跳转
                        if ("1".equals(h5Bean.getData().getFlag()) && h5Bean.getData().getH5Url().contains("http")) {
                            VestConfig.URL = h5Bean.getData().getH5Url();
                            startActivity(new Intent(SplashActivity.this, WebActivity.class)
                                    .putExtra("url", VestConfig.URL));
                        } else {
                            UserUtil mUserUtil = new UserUtil(context);
                            // A missing stored user or an empty user id sends the user to login,
                            // and otherwise to the main screen.
                            if (mUserUtil.getUser() == null || "".equals(mUserUtil.getUserId())) {
                                startActivity(new Intent(SplashActivity.this, VestLoginActivity.class));
                            } else {
                                startActivity(new Intent(SplashActivity.this, VestMainActivity.class));
                            }
                        }
                        // The splash finishes only on status "S000", so it leaves the back stack.
                        // On every other outcome it stays beneath the retry dialog.
                        finish();
                    } else {
                        initDialog(SplashActivity.this);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, "网络异常,请稍后重试");
                    initDialog(SplashActivity.this);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport failures end up at the same toast and retry dialog as a bad reply, so
                // the user sees one recovery path.
                super.onError(e);
                ToastUtil.showShortToast(context, "网络异常,请稍后重试");
                initDialog(SplashActivity.this);
            }
        });

    }
}
