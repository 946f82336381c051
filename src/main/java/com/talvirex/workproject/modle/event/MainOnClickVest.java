/*
 * Routes clicks from VestMainActivity's views to screens and actions, and switches its four bottom
 * tabs. OnClick picks an action by view id. Some buttons open a screen directly, and the file,
 * download and upload entries first ask UserUtil for a current user and open VestLoginActivity
 * when there is none. Logout asks for confirmation, and feedback hands off to a mail app.
 * selectCard keeps the tab icons, the enabled state of the tab buttons, the pager page and the
 * activity's index field in step, all on the one activity given to the constructor.
 */
package com.talvirex.workproject.modle.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.xygjlm.MyApplication;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.VestAboutUsActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestDownActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestFileCardActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestLoginActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestMainActivity;
import com.talvirex.workproject.xygjlm.activity.vest.VestUpActivity;

public class MainOnClickVest {
    /**
     * The activity whose views and fields every handler reads and changes; it is also the Context
     * used to start each Intent.
     */
    VestMainActivity con;

    public MainOnClickVest(VestMainActivity con) {
        super();
        this.con = con;
    }

    /**
     * Called with the clicked view; ids not listed fall to default and do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_headView:
            case R.id.btn_login:
                con.startActivity(new Intent(con, VestLoginActivity.class));
                break;
            case R.id.btn_file:
                // Failures from the UserUtil lookup are only printed, so on an exception neither
                // screen opens and the click has no effect.
                try {
                    if (new UserUtil(con).getUser() != null) {
                        con.startActivity(new Intent(con, VestFileCardActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_exist:
                // setCancelable(false) keeps back presses and outside taps from closing the
                // dialog, so the user must pick confirm or cancel; cancel has a null listener and
                // only closes it.
                new AlertDialog.Builder(con).setMessage("确定要退出登录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface di, int i) {
                        MyApplication application = (MyApplication) con.getApplicationContext();
                        // The order is to clear the user, start the login screen, then finish the
                        // main activity found through MyApplication, so the login screen is
                        // already launched when the main one is closed.
                        application.clearUser(con);
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                        try {
                            VestMainActivity vestMainActivity = ((MyApplication) con.getApplication()).getActivity(VestMainActivity.class);
                            vestMainActivity.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                VestMainActivity vestMainActivity = ((MyApplication) con.getApplication()).getActivity(VestMainActivity.class);
                                vestMainActivity.init3();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).setNegativeButton("取消", null).setCancelable(false).show();
                break;
            case R.id.btn_aboutUs:
                con.startActivity(new Intent(con, VestAboutUsActivity.class));
                break;
            case R.id.iv_btn_addDown:
                try {
                    if (new UserUtil(con).getUser() != null) {
                        con.startActivity(new Intent(con, VestDownActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.iv_btn_addUp:
                try {
                    if (new UserUtil(con).getUser() != null) {
                        con.startActivity(new Intent(con, VestUpActivity.class));
                    } else {
                        con.startActivity(new Intent(con, VestLoginActivity.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_feedBack:
                // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mail links.
                // resolveActivity returns null when there is none, and the toast is then shown
                // instead of a start that would throw ActivityNotFoundException.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:"));
                if (data.resolveActivity(con.getPackageManager()) != null)
                    con.startActivity(Intent.createChooser(data, "选择邮箱工具"));
                else ToastUtil.showShortToast(con, "请确定手机安装了邮箱工具");
                break;
            default:
                break;
        }

    }

    /**
     * Handles taps on the four bottom tab buttons and ignores any other id. The tapped tab gets
     * its selected icon, is disabled and has its page shown, while the other tabs get their normal
     * icons and are enabled again.
     */
    public void selectCard(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.bottom_r0:
            case R.id.bottom_r1:
            case R.id.bottom_r2:
            case R.id.bottom_r3:
                // The four icons are looked up inside the container with id lin on every tap and
                // are not cached.
                LinearLayout linearLayout = con.findViewById(R.id.lin);
                ImageView image0 = linearLayout.findViewById(R.id.image_bar_00);
                ImageView image1 = linearLayout.findViewById(R.id.image_bar_01);
                ImageView image2 = linearLayout.findViewById(R.id.image_bar_02);
                ImageView image3 = linearLayout.findViewById(R.id.image_bar_03);

                // Only the icons of the tabs not tapped are reset here; the tapped tab's icon is
                // set to its selected state in the inner switch, so it is written just once.
                if (id != R.id.bottom_r0) {
                    image0.setImageResource(R.mipmap.vgest_page0_n);
                }
                if (id != R.id.bottom_r1) {
                    image1.setImageResource(R.mipmap.vgest_page1_n);
                }
                if (id != R.id.bottom_r2) {
                    image2.setImageResource(R.mipmap.vgest_page2_n);
                }
                if (id != R.id.bottom_r3) {
                    image3.setImageResource(R.mipmap.vgest_page3_n);
                }
                // All four are re-enabled before the tapped one is disabled, so exactly one tab
                // ends up disabled. A disabled tab takes no clicks, so tapping the current tab
                // again does not re-run its init.
                con.bottom_r0.setEnabled(true);
                con.bottom_r1.setEnabled(true);
                con.bottom_r2.setEnabled(true);
                con.bottom_r3.setEnabled(true);
                // Example: tapping bottom_r2 shows page 2 without animation, calls init2, gives
                // image_bar_02 its selected icon and sets index to 2.
                switch (id) {
                    case R.id.bottom_r0:
                        con.bottom_r0.setEnabled(false);
                        con.rootViewPager.setCurrentItem(0, false);
                        con.init0();
                        image0.setImageResource(R.mipmap.vgest_page0_y);
                        con.index = 0;


                        break;
                    case R.id.bottom_r1:
                        con.bottom_r1.setEnabled(false);
                        con.rootViewPager.setCurrentItem(1, false);
                        con.init1();
                        image1.setImageResource(R.mipmap.vgest_page1_y);
                        con.index = 1;

                        break;
                    case R.id.bottom_r2:
                        con.bottom_r2.setEnabled(false);
                        con.rootViewPager.setCurrentItem(2, false);
                        con.init2();
                        image2.setImageResource(R.mipmap.vgest_page2_y);
                        con.index = 2;

                        break;
                    case R.id.bottom_r3:
                        con.bottom_r3.setEnabled(false);
                        con.rootViewPager.setCurrentItem(3, false);
                        con.init3();
                        image3.setImageResource(R.mipmap.vgest_page3_y);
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
