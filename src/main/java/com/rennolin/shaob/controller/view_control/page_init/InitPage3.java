/*
 * Sets up the account page header from the stored user. When no one is logged in, it shows the
 * login button and the default head image, and leaves the image enabled. When a user is logged in,
 * it shows the existing-login entry, the saved phone number and the logged-in head image, and
 * disables the image.
 */
package com.rennolin.shaob.controller.view_control.page_init;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;

public class InitPage3 {
   public View pag3;//当前页面对象
   public Activity con;
    private RelativeLayout btn_page3_existLogin;
    ImageView iv_headView;
    TextView tv_phoneNumber,btn_login;


    public InitPage3(Activity con, View pag3){
        this.pag3 = pag3;
        this.con = con;
    }

    public void startInit(){
        initView();
    }

    private void initView(){
        btn_page3_existLogin = pag3.findViewById(R.id.btn_page3_existLogin);
        iv_headView = pag3.findViewById(R.id.iv_headView);
        tv_phoneNumber = pag3.findViewById(R.id.tv_phoneNumber);
        btn_login = pag3.findViewById(R.id.btn_login);

        // Phone and login views start hidden so each branch shows only its own; if reading the
        // user throws, both stay hidden.
        tv_phoneNumber.setVisibility(View.GONE);
        btn_login.setVisibility(View.GONE);
        try {
            UserUtil userUtil = new UserUtil(con);
            // No saved user, or an empty user id, counts as logged out.
            if(null == userUtil.getUser() || "".equals(userUtil.getUserId())){
                btn_page3_existLogin.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
                iv_headView.setEnabled(true);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.image_head_view));
            }else{
                btn_page3_existLogin.setVisibility(View.VISIBLE);
                tv_phoneNumber.setText(userUtil.getUser().getData().getPhone());//保存的用户的信息
                tv_phoneNumber.setVisibility(View.VISIBLE);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.image_head_view_login));
                iv_headView.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
