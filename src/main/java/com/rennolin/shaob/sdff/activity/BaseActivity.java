/*
 * Base activity for these screens: on creation it sets the status bar mode, locks portrait
 * orientation and logs the concrete subclass name. A static counter shared by all instances tracks
 * how many activities are started; going from zero to one counts as the app entering the
 * foreground and, for a logged-in user, posts a start-up statistics request. It also pins
 * resources to a default configuration and finishes the screen when a view with id back is
 * clicked.
 */
package com.rennolin.shaob.sdff.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.StatusBarUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.BuildConfig;
import com.rennolin.shaob.sdff.R;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class BaseActivity extends Activity {
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarMode(this, true, R.color.FFFFFF);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getSimpleName of the runtime class, so a subclass logs its own name, such as
        // BlacklistActivity.
        className = getClassName();
        AppUtils.log("-------------------界面\t" + className + "\t -------------------");
        AppUtils.log(className + ":\tonCreate: !!!");
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }


    private String getClassName() {
        return  this.getClass().getSimpleName();
    }



    /**
     * On API 21 and later, a black color together with an already black navigation bar clears
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; any other case sets that flag before the color is
     * applied. Exceptions from the window calls are ignored.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        //5.0以上支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = activity.getWindow();
                if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(color);
            } catch (Exception ignored) {

            }
        }
    }

    //重置为默认配置，不跟随系统字体缩放
    @Override
    public Resources getResources() {
        // Runs on each call: a Configuration with default values is applied with the current
        // display metrics, so fontScale, for example, goes back to 1 whatever the system setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    //点击返回按钮时关闭界面
    public void OnClick(View view) {
        if (view.getId() == R.id.back)
            finish();
    }



    //用户进入前台，进入后台统计
    private static int foregroundCount = 0; //前台counter
    /**
     * foregroundCount is static, so it counts started instances of every subclass. Moving from
     * screen A to screen B runs B.onStart before A.onStop, so the count goes 1, 2, 1 and no new
     * launch is reported; returning from the background starts again at 0 and reports.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(foregroundCount<=0){
            AppUtils.log("进入前台");
            staticStartAppTimes();//统计用户启动APP
        }

        foregroundCount ++;

    }


    @Override
    protected void onStop() {
        // Decremented before the check, so the last stop takes the count from 1 to 0 and logs the
        // move to the background.
        foregroundCount--;
        super.onStop();
        if (foregroundCount <= 0) {
            AppUtils.log("liveness: 进入后台 ");
        }
    }


    private void staticStartAppTimes() {
        CheckLoginUtil checkLoginUtil = new CheckLoginUtil(this);
        // Only logged-in users are reported; otherwise nothing is sent.
        if (checkLoginUtil.isLogin()) {//判断是否登录
            Request<String> request = NoHttp.createStringRequest(new PostMethodAddress().staticStartTimes(), RequestMethod.POST);
            // userId is added before phone, so if reading the phone throws, the request goes out
            // with userId only; if the id lookup itself throws, neither is added.
            try {
                UserUtil userUtil = new UserUtil(this);
                request.add("userId", userUtil.getUserId());
                request.add("phone", userUtil.getUser().getData().getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                request.add("digitalVersion", BuildConfig.VERSION_CODE);
                AppUtils.addUrlParamExceptPhone(request, this);

                // The response content is not used: onNext is empty and onError only defers to
                // SimpleSubscriber.
                RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onNext(Response<String> response) {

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
    }

}
