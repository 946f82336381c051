/*
 * A settings page. It shows today's date, whether dates include the weekday, and whether a user is
 * logged in. Its one setting, chosen in a dialog, is saved as isShowWeek in the private vest
 * preferences, which VestInitPage2 reads when a date is picked. startInit reads the views and the
 * current state once, then attaches the listener.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;

public class VestInitPage3 {
    public View pag3;
    public Activity con;


    private RelativeLayout btn_time;
    private TextView tv_time;
    private RelativeLayout btn_days;
    private TextView tv_showDaysOrNot;
    private TextView tv_showWeekOrNot;
    private TextView tv_phoneNumber;
    private TextView btn_login;
    private Button btn_exist;
    private RelativeLayout relativeLayout_login;
    private ImageView iv_arrow;
    private ImageView iv_headView;

    public VestInitPage3(Activity con, View pag3) {
        this.pag3 = pag3;
        this.con = con;
    }

    public void startInit() {
        initView();
        initListener();
    }

    private void initView() {
        relativeLayout_login = pag3.findViewById(R.id.relativeLayout_login);
        iv_arrow = pag3.findViewById(R.id.iv_arrow);
        iv_headView = pag3.findViewById(R.id.iv_headView);

        tv_phoneNumber = pag3.findViewById(R.id.tv_phoneNumber);
        btn_login = pag3.findViewById(R.id.btn_login);
        btn_exist = pag3.findViewById(R.id.btn_exist);
        btn_time = pag3.findViewById(R.id.btn_time);
        tv_time = pag3.findViewById(R.id.tv_time);
        btn_days = pag3.findViewById(R.id.btn_days);
        tv_showWeekOrNot = pag3.findViewById(R.id.tv_showWeekOrNot);
        tv_showDaysOrNot = pag3.findViewById(R.id.tv_showDaysOrNot);

        // Today's date, without a weekday.
        tv_time.setText(DateUtil.getCurDate("yyyy-MM-dd"));

        //判断是否要展示星期
        SharedPreferences sharedPreferences = con.getSharedPreferences("vest", Context.MODE_PRIVATE); //私有数据
        // Defaults to false when the setting has never been saved, so the label then reads as
        // hidden.
        boolean isShowWeek = sharedPreferences.getBoolean("isShowWeek", false);

        if (isShowWeek) {
            //显示星期
            tv_showWeekOrNot.setText(" (显示星期)");
        } else {
            //隐藏星期
            tv_showWeekOrNot.setText(" (隐藏星期)");
        }

        //判断是否已经登陆
        try {
            UserUtil util = new UserUtil(con);
            // The user counts as logged out when there is no user object or the user id is empty.
            // Then the login row is enabled, the arrow shows and the default head image is used.
            if (util.getUser() == null || "".equals(util.getUserId())) {
                Log.d("vv", "initView: 未登录");
                btn_exist.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
                tv_phoneNumber.setVisibility(View.GONE);
                relativeLayout_login.setEnabled(true);
                iv_arrow.setVisibility(View.VISIBLE);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.vest_image_head_view));

            } else {
                Log.d("vv", "initView: 已经登陆");
                btn_exist.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);

                // Logged in: the phone number from the user data is shown, the login row is
                // disabled and the arrow is hidden.
                tv_phoneNumber.setText(util.getUser().getData().getPhone());
                tv_phoneNumber.setVisibility(View.VISIBLE);

                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.vest_image_head_view_login));

                relativeLayout_login.setEnabled(false);
                iv_arrow.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("vv", "initView: InitPage3 登陆出现问题！");
        }

    }

    private void initListener() {
        btn_time.setOnClickListener(view -> {
            // The index order matters: 0 means hide and 1 means show. This matches SharePreSave,
            // where only index 1 stores true.
            String[] items = {"隐藏星期", "显示星期"};
            initSelectedDialog("日期显示", tv_showWeekOrNot, items);
        });
    }


    private void initSelectedDialog(String title, TextView textView, String[] item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);

        // -1 means no item starts checked. Choosing an item updates the label, saves the choice
        // and closes the dialog; the cancel button has no listener and only closes it.
        builder.setTitle(title).setSingleChoiceItems(item, -1, (DialogInterface dialog, int which) -> {

            textView.setText("(" + item[which] + ")");

            SharePreSave(which);

            dialog.dismiss();
        })
                .setPositiveButton("取消", null);
        builder.show();
    }

    /**
     * Only index 1 stores true, and any other index stores false. commit writes the change at
     * once; its return value is ignored.
     */
    private void SharePreSave(int i) {
        SharedPreferences sharedPreferences = con.getSharedPreferences("vest", Context.MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        if (i == 1) {
            editor.putBoolean("isShowWeek", true);
        } else {
            editor.putBoolean("isShowWeek", false);
        }

        editor.commit();
    }

}
