/*
 * Routes taps from the vest main screen: OnClick maps a tapped view's id to a screen to open, a
 * mail chooser or a logout dialog, and selectCard switches the four bottom tabs. Both methods act
 * through the VestMainActivity given to the constructor, reading its bottom_r0 to bottom_r3 views,
 * rootViewPager and index and calling its init0 to init3 methods. The add-up, add-down and file
 * buttons share one rule: a saved user from UserUtil opens the target screen, otherwise the login
 * screen opens instead.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.MyApplication;
import com.rennolin.shaob.sdff.R;

public class MainOnClickVest {

    /**
     * Host activity; every view lookup, intent and start call in this class goes through it, so it
     * must be the VestMainActivity whose layout holds the ids used below.
     */
    VestMainActivity con;

    public MainOnClickVest(VestMainActivity con) {
        this.con = con;
    }

    /**
     * Dispatches on view id; ids not listed fall to the default branch and do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.relativeLayout_login://登录按钮
            case R.id.btn_login://登录按钮
                con.startActivity(new Intent(con, VestLoginActivity.class));
                break;
            case R.id.btn_feedBack://意见反馈
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                // resolveActivity returns null when no installed app handles a mailto SENDTO
                // intent, so the chooser is shown only when a mail app exists; otherwise a toast
                // asks the user to install one.
                if (intent.resolveActivity(con.getPackageManager()) != null) {
                    con.startActivity(Intent.createChooser(intent, "选择邮箱工具"));
                } else {
                    ToastUtil.showShortToast(con, "请确定手机安装了邮箱工具");
                }
                break;
            case R.id.btn_aboutUs:
                con.startActivity(new Intent(con, VestAboutUsActivity.class));
                break;
            case R.id.iv_btn_addUp:
                try {
                    // Login gate: a non-null getUser opens the up screen, a null one opens login.
                    // Any exception from UserUtil is only printed, so the tap then opens nothing.
                    UserUtil userUtil = new UserUtil(con);
                    if (userUtil.getUser() != null) {
                        con.startActivity(new Intent(con, VestUpActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_btn_addDown:
                try {
                    // Same login gate as the add-up button, leading to the down screen.
                    UserUtil userUtil = new UserUtil(con);
                    if (userUtil.getUser() != null) {
                        con.startActivity(new Intent(con, VestDownActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_file:

                try {
                    // Same login gate again, leading to the file card screen.
                    UserUtil userUtil = new UserUtil(con);
                    if (userUtil.getUser() != null) {
                        con.startActivity(new Intent(con, VestFileCardActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.btn_exist: //退出登录


                // Logout asks first; setCancelable(false) means the dialog can only be left
                // through its two buttons, and the cancel button has no listener so it just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((MyApplication) (con.getApplicationContext())).clearUser(con);
                                // After clearUser drops the stored user, the running
                                // VestMainActivity is looked up through the application and its
                                // init3 is called, the same method selectCard runs for the fourth
                                // tab; a failed lookup or call is printed and the logout itself
                                // still stands.
                                try{
                                    ((MyApplication) con.getApplication()).getActivity(VestMainActivity.class).init3();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消",null)
                        .setCancelable(false)
                        .show();
                break;
            default:
                break;
        }
    }


    /**
     * Handles only the four bottom tab containers. Tapping bottom_r2, for example, sets iv0, iv1
     * and iv3 to their _n icons, re-enables all four tabs, then disables bottom_r2, jumps the
     * pager to page 2, calls init2, shows the _y icon on iv2 and stores index 2.
     */
    public void selectCard(View view) {
        switch (view.getId()) {
            case R.id.bottom_r0:
            case R.id.bottom_r1:
            case R.id.bottom_r2:
            case R.id.bottom_r3:

                // The tab icons are looked up inside the lin container of the host activity on
                // every tap rather than cached.
                LinearLayout linearLayout = con.findViewById(R.id.lin);
                ImageView iv0 = linearLayout.findViewById(R.id.image_bar_00);
                ImageView iv1 = linearLayout.findViewById(R.id.image_bar_01);
                ImageView iv2 = linearLayout.findViewById(R.id.image_bar_02);
                ImageView iv3 = linearLayout.findViewById(R.id.image_bar_03);

                // reset every tab except the selected one to its unselected icon
                if (view.getId() != R.id.bottom_r0) {
                    iv0.setImageResource(R.mipmap.vgest_page0_n);
                }
                if (view.getId() != R.id.bottom_r1) {
                    iv1.setImageResource(R.mipmap.vgest_page1_n);
                }
                if (view.getId() != R.id.bottom_r2) {
                    iv2.setImageResource(R.mipmap.vgest_page2_n);
                }
                if (view.getId() != R.id.bottom_r3) {
                    iv3.setImageResource(R.mipmap.vgest_page3_n);
                }
                // All tabs are re-enabled before the chosen one is disabled, so exactly one tab,
                // the current one, stays unclickable and further taps on it do not re-run its init
                // method.
                con.bottom_r0.setEnabled(true);
                con.bottom_r1.setEnabled(true);
                con.bottom_r2.setEnabled(true);
                con.bottom_r3.setEnabled(true);
                switch (view.getId()) {
                    case R.id.bottom_r0:
                        con.bottom_r0.setEnabled(false);
                        // The false argument turns off the page scroll animation.
                        con.rootViewPager.setCurrentItem(0, false);
                        con.init0();
                        iv0.setImageResource(R.mipmap.vgest_page0_y);
                        con.index = 0;
                        break;
                    case R.id.bottom_r1:
                        con.bottom_r1.setEnabled(false);
                        con.rootViewPager.setCurrentItem(1, false);
                        con.init1();
                        iv1.setImageResource(R.mipmap.vgest_page1_y);
                        con.index = 1;
                        break;
                    case R.id.bottom_r2:
                        con.bottom_r2.setEnabled(false);

                        con.rootViewPager.setCurrentItem(2, false);
                        con.init2();

                        iv2.setImageResource(R.mipmap.vgest_page2_y);
                        con.index = 2;
                        break;
                    case R.id.bottom_r3:
                        con.bottom_r3.setEnabled(false);
                        con.rootViewPager.setCurrentItem(3, false);
                        con.init3();
                        iv3.setImageResource(R.mipmap.vgest_page3_y);
                        con.index = 3;
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }
    }
}
