/*
 * Handles clicks for MainActivity: OnClick routes by view id to an activity launch, a toast, a
 * logout dialog, a follow dialog, or a tab switch through selectCard. The blacklist and
 * browsing-history buttons check CheckLoginUtil and open LoginActivity instead when not logged in.
 * selectCard resets all four bottom tabs to their grey idle icons and enabled state, then
 * highlights and disables the chosen tab, switches rootViewPager without animation and calls the
 * matching init method on the activity. It reads MainActivity's fields bottom_r0 to bottom_r3 and
 * rootViewPager directly, so those must be set before any click arrives.
 */
package com.talvirex.workproject.modle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.CheckLoginUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.view.dialog.FollowUsDialog;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.ApplicationStrategyActivity;
import com.talvirex.workproject.xygjlm.activity.BlacklistActivity;
import com.talvirex.workproject.xygjlm.activity.BrowsingHistoryActivity;
import com.talvirex.workproject.xygjlm.activity.LoginActivity;
import com.talvirex.workproject.xygjlm.activity.MainActivity;
import com.talvirex.workproject.xygjlm.activity.ServiceActivity;

public class MainOnClick {

    /**
     * The activity serves as the context for intents and dialogs and as the owner of the tab views
     * and pagers.
     */
    MainActivity con;

    public MainOnClick(MainActivity mainActivity) {
        this.con = mainActivity;
    }

    public void OnClick(View v) {
        switch (v.getId()) {
            // 申请跳转到 page1
            case R.id.btn_checkMore:
            case R.id.btn_page0_more:
                // selectCard acts only on ids btn_bottom_0 to btn_bottom_3, so this does something
                // only if bottom_r1 carries one of them.
                selectCard(con.bottom_r1);
                break;

            // 查看进度
            case R.id.btn_checkProgress:
                // Only shows a toast; no screen is opened.
                ToastUtil.showShortToast(con,"进度查询！");
                break;

            // page3 界面的控制
            case R.id.btn_page3_applicationStrategy:
                // 跳转到
                con.startActivity(new Intent(con, ApplicationStrategyActivity.class));
                break;
            case R.id.btn_page3_blackList:
                // 跳转到
                if (!new CheckLoginUtil(con).isLogin()) {
                    con.startActivity(new Intent(con, LoginActivity.class));
                } else {
                    con.startActivity(new Intent(con, BlacklistActivity.class));
                }
                break;
            case R.id.btn_page3_customeService:
                // 跳转到
                con.startActivity(new Intent(con, ServiceActivity.class));
                break;

            case R.id.btn_login:
            // The login button and the head image share this case: logged out opens login, logged
            // in does nothing.
            case R.id.iv_headView:
                // 跳转到
                if (!new CheckLoginUtil(con).isLogin()) {
                    con.startActivity(new Intent(con, LoginActivity.class));
                }
                break;
            case R.id.btn_page3_existLogin:
                // 退出登陆
                AlertDialog alertDialog = new AlertDialog.Builder(con).setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 确认
                                MyApplication myApplication = (MyApplication) con.getApplicationContext();
                                // The stored user is cleared first, so the init3 call below
                                // rebuilds the page in the logged-out state.
                                myApplication.clearUser(con);
                                try {
                                    // The main activity is fetched through the application's
                                    // getActivity lookup; if the lookup or init3 throws, the user
                                    // is still cleared and only the refresh is skipped.
                                    MainActivity mainActivity = ((MyApplication) con.getApplication()).getActivity(MainActivity.class);
                                    mainActivity.init3();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
                break;
            case R.id.btn_page3_followUs:
                FollowUsDialog followUsDialog = new FollowUsDialog(con);
                followUsDialog.show();
                break;
            case R.id.btn_page3_see:
                // 跳转到
                if (!new CheckLoginUtil(con).isLogin()) {
                    con.startActivity(new Intent(con, LoginActivity.class));
                } else {
                    con.startActivity(new Intent(con, BrowsingHistoryActivity.class));
                }
                break;

            case R.id.btn_home_0:
                // selectCard runs first, so init1 has been called before getInit1's ViewPager is
                // used; the inner pager then goes to index 0, 1 or 2 in these three cases.
                selectCard(con.bottom_r1);
                con.getInit1().getViewPager().setCurrentItem(0);
                break;
            case R.id.btn_home_1:
                selectCard(con.bottom_r1);
                con.getInit1().getViewPager().setCurrentItem(1);
                break;
            case R.id.btn_home_2:
                selectCard(con.bottom_r1);
                con.getInit1().getViewPager().setCurrentItem(2);
                break;

            default:
                break;
        }
    }

    /**
     * Counts visits to the apply tab for the tip toast. From 0, visits one and two raise it to 1
     * and 2; visit three sees 2, shows the toast, resets to 0 and then raises it to 1, so the
     * toast appears on the 3rd, 5th, 7th and later odd visits.
     */
    private int showNumber = 0;
    /**
     * 切换底部卡片按钮
     * @param view
     */
    public void selectCard(View view){
        // Views with any other id fall to default and change nothing.
        switch (view.getId()) {
            case R.id.btn_bottom_0:
            case R.id.btn_bottom_1:
            case R.id.btn_bottom_2:
            case R.id.btn_bottom_3:

                LinearLayout group = con.findViewById(R.id.lin);
                ImageView image0 = group.findViewById(R.id.image_bar_00);
                TextView text0 = group.findViewById(R.id.textView_bar_00);

                ImageView image1 = group.findViewById(R.id.image_bar_01);
                TextView text1 = group.findViewById(R.id.textView_bar_01);

                ImageView image2 = group.findViewById(R.id.image_bar_02);
                TextView text2 = group.findViewById(R.id.textView_bar_02);

                ImageView image3 = group.findViewById(R.id.image_bar_03);
                TextView text3 = group.findViewById(R.id.textView_bar_03);
                // 重置
                image0.setImageResource(R.drawable.image_bottom_0);
                text0.setTextColor(Color.parseColor("#999999"));
                image1.setImageResource(R.drawable.image_bottom_1);
                text1.setTextColor(Color.parseColor("#999999"));
                image2.setImageResource(R.drawable.image_bottom_2);
                text2.setTextColor(Color.parseColor("#999999"));
                image3.setImageResource(R.drawable.image_bottom_3);
                text3.setTextColor(Color.parseColor("#999999"));

                // All tabs are re-enabled here so that only the tab chosen below ends up disabled.
                con.bottom_r0.setEnabled(true);
                con.bottom_r1.setEnabled(true);
                con.bottom_r2.setEnabled(true);
                con.bottom_r3.setEnabled(true);

                switch (view.getId()) {
                    case R.id.btn_bottom_0:
                        // 首页
                        con.bottom_r0.setEnabled(false);
                        // Passing false switches pages without the smooth scroll animation.
                        con.rootViewPager.setCurrentItem(0,false);
                        con.init0();

                        image0.setImageResource(R.drawable.image_bottom_0d);
                        text0.setTextColor(Color.parseColor("#333333"));
                        break;
                    case R.id.btn_bottom_1:
                        // 申请
                        con.bottom_r1.setEnabled(false);
                        con.rootViewPager.setCurrentItem(1,false);
                        con.init1();

                        image1.setImageResource(R.drawable.image_bottom_1d);
                        text1.setTextColor(Color.parseColor("#333333"));

                        // 滑动到底部
                        Handler handler = new Handler();
                        // Posted so that the scroll runs after the current work on this thread; it
                        // scrolls getInit0's ScrollView to the bottom.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                con.getInit0().getScrollView().fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                        if(showNumber == 2){
                            ToastUtil.showShortToast(con,"同时申请多个产品能提高成功率！");
                            showNumber = 0;
                        }
                        showNumber++;
                        break;
                    case R.id.btn_bottom_2:
                        // 发现
                        con.bottom_r2.setEnabled(false);
                        con.rootViewPager.setCurrentItem(2,false);
                        con.init2();

                        image2.setImageResource(R.drawable.image_bottom_2d);
                        text2.setTextColor(Color.parseColor("#333333"));
                        break;
                    case R.id.btn_bottom_3:
                        // 我的
                        con.bottom_r3.setEnabled(false);
                        con.rootViewPager.setCurrentItem(3,false);
                        // The logout handler in OnClick also calls init3 to rebuild this page
                        // after clearing the user.
                        con.init3();

                        image3.setImageResource(R.drawable.image_bottom_3d);
                        text3.setTextColor(Color.parseColor("#333333"));
                        break;
                }
                break;
            default:

                break;
        }

    }
}
