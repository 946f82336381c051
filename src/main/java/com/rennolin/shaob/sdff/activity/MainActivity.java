/*
 * Hosts the main screen: four tab pages are inflated up front and placed in a pager, while each
 * page's controller is built lazily by its init method and asked to start every time that method
 * runs. Clicks are handed to a MainOnClick helper, an update check runs at start, and a receiver
 * for package add and remove broadcasts is registered in onCreate and unregistered in onDestroy.
 * The order in onCreate matters: initTab must inflate pag0 before init0 passes it to its
 * controller. Back must be pressed twice within two seconds to leave.
 */
package com.rennolin.shaob.sdff.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.AutoUpdate;
import com.rennolin.shaob.controller.utils.ProductListUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.controller.view_control.page_init.InitPage0;
import com.rennolin.shaob.controller.view_control.page_init.InitPage1_new;
import com.rennolin.shaob.controller.view_control.page_init.InitPage2;
import com.rennolin.shaob.controller.view_control.page_init.InitPage3;
import com.rennolin.shaob.modle.MainOnClick;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.serrvice.AppInstallReceiver;
import com.rennolin.shaob.view.NoScollViewPager;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public RelativeLayout bottom_r0;
    public RelativeLayout bottom_r1;
    public RelativeLayout bottom_r2;
    public RelativeLayout bottom_r3;
    public ImageView iv_redpoint;

    public View pag0;
    public View pag1;
    public View pag2;
    public View pag3;
    public NoScollViewPager rootViewPager;
    public MPagerAdapter rootAdapter;

    /**
     * Page controllers stay null until the matching initN first runs, so getInit0 and getInit1
     * return null before that.
     */
    InitPage0 init0 = null;
    InitPage1_new init1 = null;
    InitPage2 init2 = null;
    InitPage3 init3 = null;
    AppInstallReceiver mAppInstallReceiver;

    MainOnClick mainClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above the content is laid out under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_main);
        initView();
        initTab();
        initClick();
        initUpdate();
        init0();
        initAppInstallReceiver();
    }

    private void initView() {
        bottom_r0 = findViewById(R.id.btn_bottom_0);
        bottom_r1 = findViewById(R.id.btn_bottom_1);
        bottom_r2 = findViewById(R.id.btn_bottom_2);
        bottom_r3 = findViewById(R.id.btn_bottom_3);
        iv_redpoint = findViewById(R.id.iv_redpoint);
    }

    private void initClick() {
        mainClick = new MainOnClick(this);
    }

    private void initTab() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Pages are inflated without a parent, so the layout_ attributes on each page's root
        // element are not applied here.
        pag0 = inflater.inflate(R.layout.layout_page0, null);
        pag1 = inflater.inflate(R.layout.layout_page1_new, null);
        pag2 = inflater.inflate(R.layout.layout_page2, null);
        pag3 = inflater.inflate(R.layout.layout_page3, null);
        FrameLayout vp = findViewById(R.id.tabcontent);
        rootViewPager = vp.findViewById(R.id.rootViewPager);
        initRootAdapter();
    }

    @Override
    public void OnClick(View v) {
        // Any exception from the click helper is swallowed silently.
        try {
            // Recreated here in case a click arrives before initClick has run.
            if (mainClick == null) {
                mainClick = new MainOnClick(this);
            }
            mainClick.OnClick(v);
            mainClick.selectCard(v);
        } catch (Exception e) {
        }
    }

    private void initRootAdapter() {
        // The order of this list fixes each page's pager index: 0 to 3 for pag0 to pag3.
        List<View> list = new ArrayList<View>();
        list.add(pag0);
        list.add(pag1);
        list.add(pag2);
        list.add(pag3);
        rootAdapter = new MPagerAdapter(list);
        rootViewPager.setAdapter(rootAdapter);
    }


    public void init0() {
        // One controller is reused, but startInit runs on every call, so calling this again
        // re-runs the page's setup.
        if (init0 == null) {
            init0 = new InitPage0(this, pag0);
        }
        init0.startInit();
    }

    public void init1() {
        if (init1 == null) {
            init1 = new InitPage1_new(this, pag1);
        }
        init1.startInit();
    }

    public void init2() {
        if (init2 == null) {
            init2 = new InitPage2(this, pag2);
        }
        init2.startInit();
    }

    public void init3() {
        if (init3 == null) {
            init3 = new InitPage3(this, pag3);
        }
        init3.startInit();
    }

    public InitPage1_new getInit1() {
        return init1;
    }

    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long exitTime = 0;

    //重写onKeyDown 方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t, then another at t+1500 ms, exits; a second press at t+2500 ms
            // only shows the hint again and restarts the two-second window.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                onFinish();
            }
            // Back is consumed either way, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onFinish() {
        // Failures while exiting the application are ignored; the activity has already been
        // finished.
        try {
            ((MyApplication) getApplication()).exit();
        } catch (Exception e) {
        }
    }


    public InitPage0 getInit0() {
        return init0;
    }

    private void initUpdate() {
        try {
            // Any exception from the update check is ignored so startup continues.
            new AutoUpdate(this).CheckUpdate(false);
        } catch (Exception e) {
        }
    }

    private void initAppInstallReceiver() {
        mAppInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        registerReceiver(mAppInstallReceiver, intentFilter);
        AppUtils.log("动态注册了广播");
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must mirror the registration in onCreate; Android throws when unregistering a receiver
        // that is not registered.
        unregisterReceiver(mAppInstallReceiver);
        AppUtils.log("动态注销了广播");
    }

    /**
     * Posts a request for the first page of up to 200 products of typeId and, on HTTP 200, stores
     * the raw response body through ProductListUtil under that typeId.
     */
    private void getLoanProduct(final String typeId) {
        String loanProduct = new PostMethodAddress().getLoanProduct();
        AppUtils.getChannel(this);
        Request<String> stringRequest = NoHttp.createStringRequest(loanProduct, RequestMethod.POST);
        stringRequest.add("page", "1");
        stringRequest.add("rows", "200");
        stringRequest.add("typeId", typeId);
        // The user id is optional: if reading it throws, the request is sent without it.
        try {
            stringRequest.add("userId", new UserUtil(this).getUserId());
        } catch (Exception e) {
        }
        AppUtils.addUrlParam(stringRequest, this);
        RxNoHttp
                .request(this, stringRequest, new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        // Non-200 responses and errors store nothing, so any list saved earlier is
                        // kept.
                        if (response.responseCode() == 200) {//请求成功
                            new ProductListUtil().saveProductList(MainActivity.this, typeId, response.get());
                        }
                    }
                });
    }
}
