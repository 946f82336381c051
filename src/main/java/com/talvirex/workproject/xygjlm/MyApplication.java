/*
 * Keeps an application-wide record of live activities and runs one-time callbacks when a matching
 * activity resumes. Activities are stored by class name from lifecycle callbacks and looked up
 * with getActivity. The most recently created or resumed one is held as topActivity. At startup it
 * also configures NoHttp, prepares the X5 web core and sends a login request and a
 * user-fingerprint request. clearUser and exit give logout and close-all, both built on the shared
 * activity map and stored user.
 */
package com.talvirex.workproject.xygjlm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.LoginUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.event.TalvirexEvent;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    private TalvirexEvent mTalvirexEvent = new TalvirexEvent(this);
    /**
     * Keyed by fully qualified class name, so at most one instance per class is held. A later
     * instance of the same class overwrites the earlier one. Insertion order is kept, which is the
     * order exit() finishes them.
     */
    private LinkedHashMap<String, Activity> activityMap = new LinkedHashMap<String, Activity>();

    /**
     * Pending one-time callbacks; WhileIs removes each one after it fires.
     */
    List<ActivityLoadInterface> activityLoadInterface = new ArrayList<>();

    /**
     * Only assigned on create and resume; nothing resets it when an activity is destroyed.
     */
    Activity topActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        initActivityListener();
        // Timeouts are 30 * 1000 = 30000 ms for both connect and read. The cookie and cache stores
        // are built but disabled, and requests run on OkHttp.
        initNoHttp();
        initStaticData(this);
        initTbsBridgeWebView();
    }

    public TalvirexEvent getTalvirexEvent() {
        return mTalvirexEvent;
    }

    private void initTbsBridgeWebView() {
        // Only the view-init result is logged; core-init completion is ignored.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {

                Log.d("apptbs", " onViewInitFinished is " + b);

            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }

    private void initNoHttp() {
        Logger.setDebug(true);
        Logger.setTag("nohttp");
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000) // 设置全局连接超时时间，单位毫秒
                .setCookieStore(new DBCookieStore(this)
                        .setEnable(false)) // 若不使用Cookie，可以禁用掉。
                .setCacheStore(new DBCacheStore(MyApplication.this)
                        .setEnable(false))
                .setReadTimeout(30 * 1000) // 设置全局服务器响应超时时间，单位毫秒。
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
    }

    /**
     * Returns null when no instance of that class is registered. The unchecked cast means a
     * mismatched T fails at the caller's assignment, not here.
     */
    public <T> T getActivity(Class<T> className) throws Exception {
        return getActivityForName(className.getName());
    }

    @SuppressWarnings("unchecked")
    private <T> T getActivityForName(String clazzName) throws Exception {
        return (T) getActivityMap().get(clazzName);
    }

    public LinkedHashMap<String, Activity> getActivityMap() {
        return activityMap;
    }

    private void initActivityListener() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Top activity is updated before the pending callbacks are dispatched.
                topActivity = activity;
                WhileIs(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try {
                    // Removal is by class name, and only while the entry is this instance. If a
                    // newer instance of the same class replaced it, that entry stays.
                    if (getActivityMap().get(activity.getClass().getName()) == activity) {
                        getActivityMap().remove(activity.getClass().getName());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // 以Activity类名为key，将Activity作为值存入到Map
                getActivityMap().put(activity.getClass().getName(), activity);
                // 将正在活动的界面标记
                topActivity = activity;
            }
        });
    }

    private void WhileIs(Activity activity) {
        try {
            // An explicit Iterator is used so matched entries can be removed mid-loop without a
            // ConcurrentModificationException.
            Iterator<ActivityLoadInterface> iterator = activityLoadInterface.iterator();
            while (iterator.hasNext()) {
                ActivityLoadInterface aLI = iterator.next();
                // Exact class equality, so a subclass of the registered class does not match. If a
                // callback throws, the loop stops silently, that entry is not removed and later
                // entries are not checked.
                if (activity.getClass() == aLI.getActivityClass()) {
                    aLI.onActivityResumed(activity);
                    iterator.remove();
                }
            }
        } catch (Exception e) {

        }
    }

    public void addActivityInterface(ActivityLoadInterface aLI) {
        // Duplicates are allowed; each copy fires once on the next matching resume.
        activityLoadInterface.add(aLI);
    }

    /**
     * 清除user
     *
     * @param context
     */
    public void clearUser(Context context) {
        // The phone must be read before removeUser deletes the stored user. Any exception in this
        // chain, for example no stored user, skips saving the phone and clearing the list, but
        // removal below still runs.
        UserUtil mUserUtil = new UserUtil(context);
        try {
            //存放上次登录的手机号
            String userPhone = mUserUtil.getUser().getData().getPhone();
            //保存上次成功登录的手机号码
            new LoginUtil().saveLastLoginNumber(context, userPhone);
            //清除缓存的VestTimeList
            new VestTimeListUtil(context).removeUVestTimeList();

        } catch (Exception e) {
            e.printStackTrace();
        }
        new UserUtil(context).removeUser();
        try {
            // The exit event is fired only after the stored user has been removed.
            getTalvirexEvent().sendEvent(TalvirexEvent.Event.Event_Login_Exit);
        } catch (Exception e) {

        }
    }

    public MyApplication exit() {

        try {
            // Entries are removed through the iterator while walking the map. Entries whose value
            // is null are neither finished nor removed. Because finish() destroys asynchronously,
            // onActivityDestroyed later finds the key already gone and its identity check does
            // nothing.
            Iterator<Map.Entry<String, Activity>> iterator = activityMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Activity> entry = iterator.next();
                try {
                    Activity activity = entry.getValue();
                    if (activity != null) {
                        activity.finish();
                        iterator.remove();
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {
            Log.e("vv", e.toString());
        }
        Log.e("vv", "call MyApplication exit");
        // Returns this so a caller can chain further calls on the application.
        return this;
    }








    /******初始化静态数据**************************************************************/
    private void initStaticData(Context context) {
        new PostRequest(context).login();
        // 统计用户数据指纹
        String phone = "";
        // The phone stays an empty string when no one is logged in or the stored user cannot be
        // read. The fingerprint request is sent either way.
        if (new CheckLoginUtil(context).isLogin()) {
            try {
                phone = new UserUtil(context).getUser().getData().getPhone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new PostRequest(context).statisticUserFingerprint("0", phone);
    }
    /******初始化静态数据**************************************************************/
}
