/*
 * Sets up a profile and settings page. It shows today's date, the stored weekday display choice,
 * and either a login button or the logged-in phone number with an exit button, depending on the
 * stored user. Tapping the time row opens a single-choice dialog. The pick relabels the row and
 * saves the choice as "isShowWeek" in the "vest" preferences, the same key initView reads on the
 * next setup. startInit must run after the page view is inflated, since initView finds the views
 * that initListener uses.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.DateUtil;

public class VestInitPage3 {

    private TextView btn_login;
    private Button btn_exist;

    private RelativeLayout btn_time;
    private TextView tv_time, tv_showWeekOrNot, tv_showDaysOrNot;
    private RelativeLayout btn_days;

    public View pag1;

    public Activity con;

    private TextView tv_phoneNumber;

    private ImageView iv_headView;

    public VestInitPage3(Activity con, View pag1) {
        this.pag1 = pag1;
        this.con = con;
    }

    public void startInit() {
        initView();
        initListener();
    }

    private void initView() {

        iv_headView = pag1.findViewById(R.id.iv_headView);
        tv_phoneNumber = pag1.findViewById(R.id.tv_phoneNumber);

        btn_login = pag1.findViewById(R.id.btn_login);
        btn_exist = pag1.findViewById(R.id.btn_exist);
        btn_time = pag1.findViewById(R.id.btn_time);
        tv_time = pag1.findViewById(R.id.tv_time);
        btn_days = pag1.findViewById(R.id.btn_days);
        tv_showWeekOrNot = pag1.findViewById(R.id.tv_showWeekOrNot);
        tv_showDaysOrNot = pag1.findViewById(R.id.tv_showDaysOrNot);

        tv_time.setText(DateUtil.getCurDate("yyyy-MM-dd"));

        // A missing key defaults to false, so a first run shows the hidden-weekday label.
        SharedPreferences sharedPre = con.getSharedPreferences("vest", Activity.MODE_PRIVATE);
        boolean isShowWeek = sharedPre.getBoolean("isShowWeek", false);
        if (isShowWeek) {
            tv_showWeekOrNot.setText(" (显示星期)");
        } else {
            tv_showWeekOrNot.setText(" (隐藏星期)");
        }

        // Any exception while reading the user, such as a null nested data object, is only logged;
        // views changed before the failure keep their new state.
        try {
            UserUtil userUtil = new UserUtil(con);
            // The user counts as logged out when no user object exists or its id is empty.
            if (userUtil.getUser() == null || "".equals(userUtil.getUserId())) {
                Log.d("vv", "initView: 未登录");

                btn_exist.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
                tv_phoneNumber.setVisibility(View.GONE);

                // The head image is clickable only while logged out; the logged-in branch disables
                // it.
                iv_headView.setEnabled(true);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.vest_image_head_view));
            } else {
                Log.d("vv", "initView: com.talvirex.workproject.xygjlm");

                btn_exist.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);
                tv_phoneNumber.setText(userUtil.getUser().getData().getPhone());
                tv_phoneNumber.setVisibility(View.VISIBLE);

                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.vest_image_head_view_login));
                iv_headView.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vv", "initView: InitPage3 登陆出现问题！");
        }
    }

    private void initListener() {
        btn_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item order matters: index 0 hides the weekday and index 1 shows it, matching
                // the i == 1 check in SharePreSave.
                String [] items = {"隐藏星期", "显示星期"};
                initSelectedDialog("日期显示", tv_showWeekOrNot, items);
            }
        });
    }

    private void initSelectedDialog(String title, final TextView textView, final String[] item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        // With -1 no item starts checked. Tapping an item applies it at once and closes the
        // dialog; the positive button only closes it, since it has no listener.
        builder.setTitle(title).setSingleChoiceItems(item, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The label written here has no leading space, unlike the " (…)" form set by
                // initView.
                textView.setText("(" + item[i] + ")");
                SharePreSave(i);
                dialogInterface.dismiss();
            }
        }).setPositiveButton("取消", null);
        builder.show();
    }
    /**
     * Index 1 maps to true and every other index to false. commit writes synchronously, so the
     * value is stored before this returns.
     */
    private void SharePreSave(int i) {
        SharedPreferences sharedPre = con.getSharedPreferences("vest", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        boolean isShowWeek = false;
        if (i ==1) {
            isShowWeek = true;
        } else {
            isShowWeek = false;
        }
        editor.putBoolean("isShowWeek", isShowWeek);
        editor.commit();
    }

}
