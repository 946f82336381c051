/*
 * Sets up the process on start: it tracks live activities by class name through lifecycle
 * callbacks, configures NoHttp over OkHttp, starts the X5 web core and exposes itself through a
 * static getter. It owns the TalvirexEvent bus and a list of one-shot ActivityLoadInterface
 * callbacks that fire when a matching activity resumes. clearUser logs the stored user out in
 * order: it saves the phone, sends the logout request, deletes the user, then posts
 * Event_Login_Exit. exit finishes the tracked activities.
 */
package com.rennolin.shaob.sdff;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.LoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.event.TalvirexEvent;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.tencent.smtt.sdk.QbSdk;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    private static MyApplication instance;
    /**
     * Built in a field initializer, so its Handler is created on the main thread before onCreate
     * runs.
     */
    private TalvirexEvent mTalvirexEvent = new TalvirexEvent(this);
    @Override
    public void onCreate() {
        super.onCreate();
        initActivityListener();
        initNoHttp();
        initTbsBridgeWebView();
        AppUtils.isShowRecommendDialog = true;
        // Assigned last, so getMyApplication returns null until onCreate has finished setting up
        // the other parts.
        instance = this;
    }

    public TalvirexEvent getTalvirexEvent(){
        return mTalvirexEvent;
    }

    private void initNoHttp() {
        Logger.setDebug(true); // 开启NoHttp调试模式。
        Logger.setTag("nohttp");
        // Connect and read timeouts are 30 seconds, and both the cookie store and the response
        // cache are disabled.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30 * 1000)
                .setCookieStore(new DBCookieStore(this).setEnable(false))
                .setCacheStore(new DBCacheStore(this).setEnable(false)) // 缓存配置。
                .setReadTimeout(30 * 1000)
                .setNetworkExecutor(new OkHttpNetworkExecutor())); // 切换成OkHttp。
    }

    public  static MyApplication getMyApplication(){
        return instance;
    }

    /************
     *
     * Rightnow a Activity Class Can Keep only One Instance
     *
     ****************************************************************/
    public <T> T getActivity(Class<T> className) throws Exception {
        return getActivityForName(className.getName());
    }

    private  <T> T getActivityForName(String className) throws Exception {
        return (T) getActivityMap().get(className);
    }

    public LinkedHashMap<String, Activity>  getActivityMap(){
        return this.activityMap;
    }

    /**
     * Keyed by class name, so a second live instance of one activity class replaces the first
     * here, and destroying either one removes the entry.
     */
    private LinkedHashMap<String,Activity> activityMap	=	new LinkedHashMap<String,Activity>();
    private void initActivityListener(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
                WhileIs(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                try{
                    getActivityMap().remove(activity.getClass().getName());
                }catch(Exception e){

                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // A created activity becomes the top activity before it resumes, so topActivity
                // can point at one that is not yet shown.
                getActivityMap().put(activity.getClass().getName(),activity);
                topActivity = activity;
            }
        });
    }

    Activity topActivity = null;

    List<ActivityLoadInterface> activityLoadInterface	=	new ArrayList<ActivityLoadInterface>();
    /**
     * Matches the exact runtime class, not subclasses, and removes each callback after it runs. If
     * a callback throws, that callback and any not yet checked stay for a later resume.
     */
    private void WhileIs(Activity activity ){
        try{

            for(Iterator<ActivityLoadInterface> it=activityLoadInterface.iterator();it.hasNext();){
                ActivityLoadInterface ali= it.next();
                if(activity.getClass()==ali.getActivityClass()){
                    ali.onActivityResumed(activity);
                    it.remove();
                }
            }
        }catch(Exception e){

        }
    }


    /***************
     * 添加只监听一次的Listener，对应Activity onResume后移除
     */
    public void addActivityInterface(ActivityLoadInterface ali){
        // A callback is kept until an activity of its class resumes; an activity that is already
        // resumed does not trigger it until its next resume.
        activityLoadInterface.add(ali);
    }



    public void clearUser(Context context){
        UserUtil userUtil=new UserUtil(context);
        try {
            // If reading the stored phone fails, the exception is printed, no logout request is
            // sent, and the removal below still runs.
            String phone=userUtil.getUser().getData().getPhone();
            LoginUtil loginUtil=new LoginUtil();
            loginUtil.saveLastLoginNumber(context,phone);
            logOut(phone);
        }catch (Exception e){
            e.printStackTrace();
        }

        new UserUtil(context).removeUser();
        try{
            // Sent through the event Handler, so the exit work runs on that Handler's looper
            // rather than inside this call.
            getTalvirexEvent().sendEvent(TalvirexEvent.Event.Event_Login_Exit);
        }catch(Exception e){
        }
    }

    public MyApplication exit(){
        try{
            // Entries with a null activity are left in the map; every other activity is finished
            // and its entry removed.
            for (Iterator<Map.Entry<String, Activity>> it = activityMap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Activity> entry = it.next();
                try{
                    Activity activity	=	entry.getValue();
                    if(activity!=null){
                        activity.finish();
                        it.remove();
                    }
                }catch(Exception e){}
            }
        }catch(Exception e){}
        return this;
    }

    /************
     * 初始化静态数据
     * Statistic
     */
    private void initStaticData(Context context){
        // Sends the login request, then a fingerprint statistic with "0" and the logged-in phone.
        // The phone is an empty string when no user is logged in or reading it fails.
        PostRequest postRequest=new PostRequest(context);
        postRequest.login();
        CheckLoginUtil loginUtil=new CheckLoginUtil(context);
        String loginPhone="";
        if(loginUtil.isLogin()){
            try {
                UserUtil userUtil = new UserUtil(context);
                loginPhone=userUtil.getUser().getData().getPhone();
            }catch (Exception e){e.printStackTrace();}
        }
        new PostRequest(context).statisticUserFingerprint("0",loginPhone);
    }


    private void initTbsBridgeWebView() {

        // The callback only logs whether the X5 view core finished initializing.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean success) {
                // x5内核初始化完成的回调
                Log.d("apptbs", " onViewInitFinished is " + success);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }

    private void logOut(String phone){
        // Posts the phone together with the shared URL parameters; the response is ignored, and
        // errors get only the base subscriber's handling.
        Request<String> stringRequest= NoHttp.createStringRequest(new PostMethodAddress().logOut(), RequestMethod.POST);
        stringRequest.add("phone",phone);
        AppUtils.addUrlParamExceptPhone(stringRequest,this);
        RxNoHttp.request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }


}
