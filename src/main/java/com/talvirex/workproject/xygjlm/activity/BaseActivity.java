/*
 * Base for the app's activities. Each one gets a white status bar, portrait lock, creation
 * logging, default-configuration resources and back-button finishing through OnClick. A static
 * counter shared by all subclasses tracks started activities. When it rises from zero the app is
 * treated as entering the foreground, and a launch statistic is sent for a logged-in user.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.MacUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.xygjlm.BuildConfig;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.StatusBarUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class BaseActivity extends Activity {
    /**
     * Shared across every subclass. A new activity's onStart runs before the old one's onStop. So
     * moving from A to B goes 1→2→1, and only a return from 0 (app reopened) triggers
     * staticStartAppTimes.
     */
    private static int foregroundCount = 0;
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarMode(this, true, R.color.FFFFFF);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        className = getClassName();
        Log.d("vv", "-------------------界面\t" + className + "\t -------------------");
        Log.d("vv", className + ":\tonCreate: !!!");
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * 获取当前activity的类名
     */
    private String getClassName() {
        return getClass().getSimpleName();
    }

    public static void setStatusBarColor(Activity act, int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices are left unchanged.
        // Any exception inside is swallowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Window window = act.getWindow();
                //判断设置的颜色和导航栏颜色是否都为黑色
                if (color == Color.BLACK && window.getNavigationBarColor() == Color.BLACK) {
                    //如果是黑色就清除 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 属性
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    //如果不是黑色就添加 FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS 属性
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                window.setStatusBarColor(color);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every call resets the shared Resources to a default Configuration. For example, a system
        // font scale of 1.3 becomes 1.0, so text size ignores the user's font setting.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void OnClick(View v) {
        // Only the back id is handled, by finishing; subclasses call super.OnClick to keep that
        // behavior.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
        }
    }

    /************** 判断当前应用处于前台后台 ************************************************/
    @Override
    protected void onStart() {
        super.onStart();
        // Uses <= 0 rather than == 0, so a count driven negative still counts as entering the
        // foreground.
        if (foregroundCount <= 0) {
            /**进入前台**/
            Log.d("liveness:", "进入前台");
            staticStartAppTimes();
        }
        foregroundCount++;
    }

    @Override
    protected void onStop() {
        // Decremented before the background check, so stopping the last started activity brings
        // the count to 0.
        foregroundCount--;
        super.onStop();
        if (foregroundCount <= 0) {
            /**进入后台**/
            Log.d("vv", "liveness: 进入后台 ");
        }
    }

    /******************** 统计app启动次数 *****************************************************/
    private void staticStartAppTimes() {
        // Nothing is sent for a logged-out user.
        if (new CheckLoginUtil(this).isLogin()) {
            String url = new PostMethodAddress().staticStartTimes();
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
            // User fields have their own try, so a failed lookup still sends the request with
            // device and version fields.
            try {
                UserUtil mUserUtil = new UserUtil(this);
                request.add("userId", mUserUtil.getUserId());
                request.add("phone", mUserUtil.getUser().getData().getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                request.add("androidMac", MacUtil.getMac(this));
                request.add("os", "0");
                request.add("digitalVersion", BuildConfig.VERSION_CODE); //应用版本号
                request.add("viewVersion", BuildConfig.VERSION_NAME); //应用版本名称
                // The response is ignored; only errors reach the default handling in
                // SimpleSubscriber.
                RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Response<String> stringResponse) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
