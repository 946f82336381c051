/*
 * Hosts the app's four pages in a pager, with four bottom tab views whose clicks are passed to a
 * MainOnClickVest handler. onCreate inflates all four page layouts up front but starts only page
 * 0's controller. init1 to init3 create their controllers on first call and run startInit on every
 * call. The activity also shows a one-time guide overlay, tracked by "isShowGuide" in the "data"
 * preferences. Exiting needs two back presses within two seconds.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.view_control.adapter.MPagerAdapter;
import com.talvirex.workproject.modle.event.MainOnClickVest;
import com.talvirex.workproject.view.NoScollViewPager;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;

import java.util.ArrayList;
import java.util.List;

public class VestMainActivity extends VestBaseActivity {

    public View pag0, pag1, pag2, pag3;

    public NoScollViewPager rootViewPager;

    public MPagerAdapter rootAdapter;

    /**
     * Current tab position set by SelectCard; in updateView only 0 and 1 change the selection.
     */
    public int index = 0;

    public RelativeLayout bottom_r0, bottom_r1, bottom_r2, bottom_r3;

    MainOnClickVest mainClick;

    private long exitTime = 0;

    private RelativeLayout re_guid;

    /**
     * Page controllers are created on first use by the matching initN method and then reused.
     */
    VestInitPage0 init0 = null;
    VestInitPage1 init1 = null;
    VestInitPage2 init2 = null;
    VestInitPage3 init3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vest_activity_main);

        // initView and initTab must precede init0, which needs pag0, and initListener, which needs
        // re_guid.
        initView();
        initTab();
        initClick();

        init0();

        initSharedPreferences();

        initListener();
    }

    private void initView() {
        bottom_r0 = findViewById(R.id.bottom_r0);
        bottom_r1 = findViewById(R.id.bottom_r1);
        bottom_r2 = findViewById(R.id.bottom_r2);
        bottom_r3 = findViewById(R.id.bottom_r3);

        re_guid = findViewById(R.id.re_guid);
    }

    private void initClick() {
        mainClick = new MainOnClickVest(this);
    }


    /**
     * adpter初始化
     */
    private void initTab() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // All four pages are inflated here, although only page 0's controller is started in
        // onCreate.
        pag0 = inflater.inflate(R.layout.vest_layout_page0, null);
        pag1 = inflater.inflate(R.layout.vest_layout_page1, null);
        pag2 = inflater.inflate(R.layout.vest_layout_page2, null);
        pag3 = inflater.inflate(R.layout.vest_layout_page3, null);
        FrameLayout tabcontent = this.findViewById(R.id.tabcontent);
        rootViewPager = tabcontent.findViewById(R.id.rootViewPager);

        initRootAdapter();
    }


    @Override
    public void OnClick(View view) {
        try {
            // The handler is recreated if missing. Any exception from it is swallowed, so a failed
            // click does not crash the activity.
            if (mainClick == null) {
                mainClick = new MainOnClickVest(this);
            }
            mainClick.OnClick(view);
            mainClick.selectCard(view);
        } catch (Exception e) {
        }

    }

    /**
     * adpater初始化
     */
    private void initRootAdapter() {
        // The list order fixes the pager positions: pag0 is 0 through pag3 at 3.
        List<View> vlist = new ArrayList<View>();
        vlist.add(pag0);
        vlist.add(pag1);
        vlist.add(pag2);
        vlist.add(pag3);
        rootAdapter = new MPagerAdapter(vlist);
        rootViewPager.setAdapter(rootAdapter);
    }


    public void SelectCard(int tab_index) {
        // Indexes outside 0 to 3 are ignored; 2 and 3 pass this check but updateView does nothing
        // for them.
        if (tab_index < 0 || tab_index > 3) {
            return;
        }
        try {
            index = tab_index;
            updateView();
        } catch (Exception e) {

        }
    }

    public void updateView() {
        try {
            switch (index) {
                case 0:
                    mainClick.selectCard(bottom_r0);
                    break;
                case 1:
                    // Index 1 selects the fourth bottom view, bottom_r3.
                    mainClick.selectCard(bottom_r3);
                    break;
            }
        } catch (Exception e) {

        }
    }

    public void init0() {
        // startInit runs on every call, not only when the controller is first created.
        if (init0 == null) {
            init0 = new VestInitPage0(this, pag0);
        }
        init0.startInit();
    }

    public void init1() {
        if (init1 == null) {
            init1 = new VestInitPage1(this, pag1);
        }
        init1.startInit();
    }

    public void init2() {
        if (init2 == null) {
            init2 = new VestInitPage2(this, pag2);
        }
        init2.startInit();
    }
    public void init3() {
        if (init3 == null) {
            init3 = new VestInitPage3(this, pag3);
        }
        init3.startInit();
    }



    private void initSharedPreferences() {

        SharedPreferences sharedPre = getSharedPreferences("data", MODE_PRIVATE);
        // A missing key defaults to false, so the guide shows until it has been dismissed once.
        Boolean isShowGuide = sharedPre.getBoolean("isShowGuide", false);

        if (!isShowGuide) {
            re_guid.setVisibility(View.VISIBLE);
        } else {
            re_guid.setVisibility(View.GONE);
        }

    }

    private void initListener() {

        re_guid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the overlay and saving true together mean later launches skip the guide.
                re_guid.setVisibility(View.GONE);

                SharedPreferences sharedPre = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPre.edit();
                editor.putBoolean("isShowGuide", true);
                editor.commit();
            }
        });
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast. A second press 1.5
            // s later exits; one 2.5 s later shows the toast again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShortToast(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                onFinish();

            }
            // Both branches consume the back key, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onFinish() {

        // Exceptions from the application's exit are swallowed after the activity has already
        // finished.
        try {
            ((MyApplication) getApplication()).exit();
        } catch (Exception e) {

        }
    }
}
