/*
 * Decides the first real screen at launch. If the network is up, it waits 500 ms and asks the
 * server for an H5 address. If not, it shows a retry dialog that only dismisses once the network
 * is back. A reply with status "S000" chooses between WebActivity, the login screen and the main
 * screen. A failed request or a reply that cannot be read brings the retry dialog back.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.BaseActivity;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class VestSplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
    }

    /**
     * 判断网络 是否有网络链接，先用默认0.5s启动
     * 1.判断是否有网络，有网络 获取H5网址名称；否则加载出错提升框
     * 2.handle延迟进行界面跳转（主页面/主页面+web）
     */
    private void initData() {
        boolean isNetAvailable = AppUtils.checkInternet(this);

        if (isNetAvailable) {
            exitStartMain(500);
        } else {
            initDialog(VestSplashActivity.this);
        }

    }

    /**
     * The Handler is created on the calling thread, the main thread here, so getAddress runs there
     * after mm milliseconds.
     */
    private void exitStartMain(long mm) {
        // mm 毫秒后执行
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getAddress(VestSplashActivity.this);
            }
        }, mm);
    }


    /**
     * 数据加载失败dialog，重试
     *
     * @param context
     */
    private void initDialog(final Context context) {

        // Passing null as the positive listener and setting the real one in onShow keeps the
        // dialog open on a tap. A listener given to the builder would dismiss it on every tap,
        // even while still offline.
        final AlertDialog mDialog = new AlertDialog.Builder(context).setMessage("哎呀，网络飞到了外太空，请重试")
                .setPositiveButton("重试", null).setCancelable(false).create();

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // getButton returns the button only after the dialog is shown, which is why this
                // runs inside onShow.
                Button btn_ok = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // While offline, a tap does nothing and the dialog stays.
                        // setCancelable(false) also blocks closing it with back.
                        boolean isNetAvailable = AppUtils.checkInternet(context);
                        if (isNetAvailable) {
                            mDialog.dismiss();
                            // Retrying uses a 10 ms delay instead of the 500 ms used at launch.
                            exitStartMain(10);
                        }
                    }
                });


            }
        });
        mDialog.show();

    }

    public void getAddress(Context context) {

        // GET request to the address from PostMethodAddress, with extra query parameters added by
        // AppUtils.
        Request<String> mRequest = NoHttp.createStringRequest(new PostMethodAddress().getH5Address(), RequestMethod.GET);

        AppUtils.addUrlParam(mRequest, context);//添加参数
        RxNoHttp.request(context, mRequest, new SimpleSubscriber<Response<String>>() {

            @Override
            public void onNext(Response<String> response) {

                AppUtils.logRequestInfor(response);

                try {
                    Gson gson = new Gson();
                    // If the body is null or does not parse, a null data or getData() throws a
                    // NullPointerException. The catch below turns that into the retry dialog.
                    H5Bean data = gson.fromJson(response.get(), H5Bean.class);

                    // Only an "S000" status routes anywhere. Any other status leaves the splash
                    // screen open with no navigation; a reply that cannot be read offers the retry.
                    if ("S000".equals(data.getStatus())) {

                        String flag = data.getData().getFlag();

                        if ("1".equals(flag) && data.getData().getH5Url().contains("http")) {

                            AppUtils.URL = data.getData().getH5Url();
                            finish();
                            startActivity(new Intent(VestSplashActivity.this, WebActivity.class).putExtra("url", AppUtils.URL));
                        } else if (!(new CheckLoginUtil(VestSplashActivity.this).isLogin())) {
                            finish();
                            startActivity(new Intent(VestSplashActivity.this, VestLoginActivity.class));
                        } else {
                            finish();
                            startActivity(new Intent(VestSplashActivity.this, VestMainActivity.class));
                        }
                    }
                } catch (Exception e) {
                    initDialog(VestSplashActivity.this);
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request offers the retry, as a reply that cannot be read does.
                super.onError(e);
                initDialog(VestSplashActivity.this);
            }
        });
    }
}
