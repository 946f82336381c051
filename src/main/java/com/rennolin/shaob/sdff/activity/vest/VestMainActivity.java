/*
 * Hosts four inflated page layouts in a view pager and the bottom buttons that switch between
 * them. onCreate wires views first, then pages and adapter, then the click handler, then page 0's
 * content, so each later step finds what the earlier one set. Clicks are routed to
 * MainOnClickVest. A one-time guide overlay is shown until tapped, and that choice is saved in
 * SharedPreferences. Page initialisers are built on first use and re-run on every later call,
 * which lets another screen refresh this one. Two back presses within 2000 ms close the app.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.view.NoScollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 根布局
 *
 */
public class VestMainActivity extends VestBaseActivity {
    // 用来控制总框架的切换

    public RelativeLayout bottom_r0;
    public RelativeLayout bottom_r1;
    public RelativeLayout bottom_r2;
    public RelativeLayout bottom_r3;

    public MPagerAdapter rootAdapter;
    public NoScollViewPager rootViewPager;

    public View pag0;
    public View pag1;
    public View pag2;
    public View pag3;

    /**
     * Built in initClick. OnClick builds it again if it is still null.
     */
    MainOnClickVest mainClick;

    RelativeLayout btn_edit;
    RelativeLayout btn_delete;
    RelativeLayout btn_all;

    LinearLayout lin_bottom;

    private RelativeLayout re_guid;//引导页

    /**
     * Last position accepted by SelectCard, from 0 to 3. updateView reads it.
     */
    public int index = 0;


    /**
     * init0 must run after initTab, because it passes pag0, which stays null until initTab
     * inflates it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vest_activity_main);
        initView();
        initTab();
        initClick();
        init0();
        initSharedPreferences();
        initListener();
    }


    /**
     * 点击事件监听
     */
    private void initListener() {
        // Tapping the overlay hides it and stores true under "isShowGuide" in the "data"
        // preferences. commit writes synchronously, so the next launch reads the updated flag.
        re_guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                re_guid.setVisibility(View.GONE);
                SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isShowGuide", true);
                editor.commit();
            }
        });
    }

    /**
     * 根据是否已看过引导页决定其显示
     */
    private void initSharedPreferences() {
        // The flag is false by default, so the overlay shows on first launch and stays hidden once
        // the tap listener has stored true.
        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        boolean isShowGuide = preferences.getBoolean("isShowGuide", false);
        if (Boolean.valueOf(isShowGuide)) {
            re_guid.setVisibility(View.GONE);
        } else {
            re_guid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {

        bottom_r0 = findViewById(R.id.bottom_r0);
        bottom_r1 = findViewById(R.id.bottom_r1);
        bottom_r2 = findViewById(R.id.bottom_r2);
        bottom_r3 = findViewById(R.id.bottom_r3);

        re_guid = findViewById(R.id.re_guid);

        lin_bottom = findViewById(R.id.lin_bottom);

        btn_edit = findViewById(R.id.btn_edit);
        btn_delete = findViewById(R.id.btn_delete);
        btn_all = findViewById(R.id.btn_all);
    }

    /**
     * 初始化点击事件监听
     */
    private void initClick() {
        mainClick = new MainOnClickVest(this);
    }


    /**
     * 初始化布局文件
     */
    private void initTab() {
        // 切换的pagerview动态引入
        LayoutInflater inflat = LayoutInflater.from(this);
        // Pages are inflated with no parent, and the pager adds them later through MPagerAdapter.
        pag0 = inflat.inflate(R.layout.vest_layout_page0, null);
        pag1 = inflat.inflate(R.layout.vest_layout_page1, null);
        pag2 = inflat.inflate(R.layout.vest_layout_page2, null);
        pag3 = inflat.inflate(R.layout.vest_layout_page3, null);

        // 进行隔页切换效果
        rootViewPager = ((FrameLayout) findViewById(R.id.tabcontent)).findViewById(R.id.rootViewPager);

        initRootAdapter();// 切换的总初始化

    }

    /**
     * Each click goes first to MainOnClickVest.OnClick and then to selectCard. Any exception from
     * either is swallowed.
     */
    @Override
    public void OnClick(View v) {

        try {
            if (mainClick == null) {
                mainClick = new MainOnClickVest(this);
            }
            mainClick.OnClick(v);
            mainClick.selectCard(v);
        } catch (Exception e) {

        }
    }

    /**
     * 跟页面的切换
     */
    private void initRootAdapter() {

        // Pager position follows list order: pag0 at 0 through pag3 at 3.
        List<View> lsttmp = new ArrayList<View>();
        lsttmp.add(pag0);
        lsttmp.add(pag1);
        lsttmp.add(pag2);
        lsttmp.add(pag3);

        rootAdapter = new MPagerAdapter(lsttmp);
        rootViewPager.setAdapter(rootAdapter);

    }

    public void SelectCard(int position) {

        try {

            // Positions outside 0 to 3 return without changing index. For example, 5 is ignored
            // and the previous index stays.
            if (position < 0 || position > 3) {
                return;
            }
            index = position;
            updateView();

        } catch (Exception e) {

        }
    }

    /**
     * Index 0 passes bottom_r0 to selectCard and index 1 passes bottom_r3. Indices 2 and 3 reach
     * the default branch and change nothing. A null mainClick is swallowed by the catch.
     */
    public void updateView() {

        try {
            switch (index) {
                case 0:
                    mainClick.selectCard(bottom_r0);
                    break;

                case 1:
                    mainClick.selectCard(bottom_r3);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {

        }
    }


    //页面0初始化
    VestInitPage0 init0 = null;

    /**
     * The first call creates VestInitPage0 bound to pag0. Every call, including later ones from
     * VestLoginActivity, re-runs startInit on that same instance. init1, init2 and init3 follow
     * the same pattern for their pages.
     */
    public void init0() {

        if (init0 == null) {
            init0 = new VestInitPage0(this, pag0);
        }
        init0.startInit();

    }

    //页面1初始化
    VestInitPage1 init1 = null;

    public void init1() {

        if (init1 == null) {
            init1 = new VestInitPage1(this, pag1);
        }
        init1.startInit();

    }


    VestInitPage2 init2 = null;

    public void init2() {

        if (init2 == null) {
            init2 = new VestInitPage2(this, pag2);
        }
        init2.startInit();

    }


    VestInitPage3 init3 = null;

    public void init3() {

        if (init3 == null) {
            init3 = new VestInitPage3(this, pag3);
        }
        init3.startInit();

    }


    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and shows the toast.
     */
    private long exitTime = 0;//退出APP时间，用于完成双击退出功能

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Example: a press at 10000 ms records 10000. A press at 11500 (1500 apart) exits,
            // while a press at 12500 (2500 apart) shows the toast again and records 12500.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
                // After finishing this screen, MyApplication.exit is called. Any exception it
                // throws is ignored.
                onFinish();
            }

            // Returning true consumes the back press, so the default handler does not also close
            // the screen on the first press.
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

}
