/*
 * Shows the home screen: four inflated pages in a NoScollViewPager. Each page's content is built
 * by an InitPage object created on the first init0 to init3 call and reused after that. onCreate
 * sets a transparent status bar, builds the pages and click handler, checks for updates, and
 * builds page 0. It also registers a receiver for app installs and removals, then fetches product
 * types. For the first three type ids it fetches and stores product lists through ProductListUtil.
 * Clicks go to MainOnClick. Pressing back twice within two seconds exits through MyApplication.
 * The receiver is unregistered in onDestroy.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.AutoUpdate;
import com.talvirex.workproject.controller.utils.ProductListUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.controller.view_control.adapter.MPagerAdapter;
import com.talvirex.workproject.controller.view_control.page_init.InitPage0;
import com.talvirex.workproject.controller.view_control.page_init.InitPage1;
import com.talvirex.workproject.controller.view_control.page_init.InitPage2;
import com.talvirex.workproject.controller.view_control.page_init.InitPage3;
import com.talvirex.workproject.modle.MainOnClick;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.entity.javabeans.ProductType;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.view.NoScollViewPager;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.serrvice.AppInstallReceiver;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    /**
     * The adapter holds pag0 to pag3 in order, so a pager index equals the page number.
     */
    public MPagerAdapter rootAdapter;
    public NoScollViewPager rootViewPager;
    public View pag0, pag1, pag2, pag3;
    public RelativeLayout bottom_r0, bottom_r1, bottom_r2, bottom_r3;
    /**
     * Created in initClick and made again in OnClick if it is still null.
     */
    MainOnClick mainClick;
    /**
     * Each InitPage is created on its first initN call and kept after that. getInit0 and getInit1
     * return null until then.
     */
    InitPage0 init0 = null;
    InitPage1 init1 = null;
    InitPage2 init2 = null;
    InitPage3 init3 = null;
    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows it.
     */
    private long exitTime = 0;

    AppInstallReceiver mAppInstallReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 21 and above, content is drawn behind a transparent status bar; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_main);
        initView();
        // initTab must run before init0, because InitPage0 is given pag0.
        initTab();
        initClick();
        initUpdate();
        init0();
        initAppInstallReceiver();


        getProductType();
    }

    private void initView() {
        bottom_r0 = findViewById(R.id.btn_bottom_0);
        bottom_r1 = findViewById(R.id.btn_bottom_1);
        bottom_r2 = findViewById(R.id.btn_bottom_2);
        bottom_r3 = findViewById(R.id.btn_bottom_3);
    }

    private void initClick() {
        mainClick = new MainOnClick(this);
    }

    private void initTab() {
        LayoutInflater MyInflater = LayoutInflater.from(MainActivity.this);
        // Inflated with no parent, so the views stay unattached until the pager adapter adds them.
        pag0 = MyInflater.inflate(R.layout.layout_page0, null);
        pag1 = MyInflater.inflate(R.layout.layout_page1, null);
        pag2 = MyInflater.inflate(R.layout.layout_page2, null);
        pag3 = MyInflater.inflate(R.layout.layout_page3, null);
        FrameLayout layout = findViewById(R.id.tabcontent);
        rootViewPager = layout.findViewById(R.id.rootViewPager);
        initRootAdapter();
    }

    @Override
    public void OnClick(View view) {
        try {
            // Each click goes to MainOnClick.OnClick and then selectCard. Any exception is
            // swallowed, so the click is simply ignored.
            if (mainClick == null)
                mainClick = new MainOnClick(this);
            mainClick.OnClick(view);
            Log.e("vv", "OnClick: " + view.getId());
            mainClick.selectCard(view);
        } catch (Exception e) {
        }
    }

    private void initRootAdapter() {
        List<View> pagelList = new ArrayList<View>();
        pagelList.add(pag0);
        pagelList.add(pag1);
        pagelList.add(pag2);
        pagelList.add(pag3);
        rootAdapter = new MPagerAdapter(pagelList);
        rootViewPager.setAdapter(rootAdapter);
    }

    public void init0() {
        if (init0 == null)
            init0 = new InitPage0(this, pag0);
        // startInit runs on every call, not only when the object is first created.
        init0.startInit();
    }


    public void init1() {
        if (init1 == null)
            init1 = new InitPage1(this, pag1);
        init1.startInit();
    }


    public void init2() {
        if (init2 == null)
            init2 = new InitPage2(this, pag2);
        init2.startInit();
    }

    /**
     * Public because CheckCodeActivity calls it on an existing instance after login.
     */
    public void init3() {
        if (init3 == null)
            init3 = new InitPage3(this, pag3);
        init3.startInit();
    }

    public InitPage1 getInit1() {
        return init1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currenttime = System.currentTimeMillis();
            // Example: with exitTime 0, a press at 10000 ms shows the toast and sets exitTime to
            // 10000. A press at 11500 is 1500 ≤ 2000 later, so the app exits. A press at 12500
            // instead would show the toast again.
            if ((currenttime - exitTime) > (2000)) {
                ToastUtil.showShortToast(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                onFinish();
            }
            // The back press is consumed so the default handling does not close the screen on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onFinish() {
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
            new AutoUpdate(MainActivity.this).CheckUpdate(false);
        } catch (Exception e) {
        }
    }

    /**
     * 初始化app安装卸载广播
     **/
    private void initAppInstallReceiver() {
        mAppInstallReceiver = new AppInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        filter.addDataScheme("package");
        registerReceiver(mAppInstallReceiver, filter);
        Log.d("dev", "动态注册了广播");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mAppInstallReceiver);
        Log.d("dev", "动态注销了广播");
    }

    //首页获取贷款类型
    private void getProductType() {
        String url = new PostMethodAddress().getProductType();
        String channel = AppUtils.getChannel(this);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("businessType", 0);
        request.add("packageInfo", channel);
        AppUtils.addUrlParam(request, this);

        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                // A non-200 reply is only logged.
                if (response.responseCode() == 200) {
                    ProductType productType = new Gson().fromJson(response.get(), ProductType.class);
                    if (productType != null)
                        try {
                            if (productType.getData() != null) {
                                // Only the first three types are fetched. With fewer than three,
                                // get throws after the earlier calls have already been sent, and
                                // the exception is printed.
                                getLoanProduct(productType.getData().get(0).getId());
                                getLoanProduct(productType.getData().get(1).getId());
                                getLoanProduct(productType.getData().get(2).getId());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
                AppUtils.logRequestInfor(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    //获取贷款产品列表
    private void getLoanProduct(final String typeId) {
        String url = new PostMethodAddress().getLoanProduct();
        String channel = AppUtils.getChannel(this);
        // A GET for page 1 with 200 rows, so each type is fetched in one page.
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("os", "0");
        request.add("page", "1");
        request.add("rows", "200");
        request.add("typeId", typeId);
        request.add("packageInfo", channel);
        request.add("isSpecial", AppUtils.isSpecial.intValue());
        try {
            // If reading the user id throws, the request goes out without userId.
            request.add("userId", new UserUtil(this).getUserId());
        } catch (Exception e) {

        }
        request.add("version", AppUtils.loadVersionCode(this));

        RxNoHttp.request(this, request, new SimpleSubscriber<Response<String>>() {
            @Override
            public void onNext(Response<String> response) {
                if (response.responseCode() == 200) {
                    Log.d("devdev", "onNext: !!!!!!!!!!!\n"+typeId);
                    // Stores the raw JSON body under typeId, so each of the three types keeps its
                    // own list.
                    new ProductListUtil().saveProductList(MainActivity.this, typeId, response.get());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });

    }


}
