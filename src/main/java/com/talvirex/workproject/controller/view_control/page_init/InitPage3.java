/*
 * Fills in the header views of a page from the given page view, showing either a logged-out state
 * or a logged-in state depending on the user stored through UserUtil. Callers construct it with
 * the activity and the page view, then call startInit, which does all its work in initView.
 */
package com.talvirex.workproject.controller.view_control.page_init;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.UserUtil;
import com.talvirex.workproject.xygjlm.R;

/**
 * page_3 对象对应的
 */

public class InitPage3 {
    public Activity con;
    public View pag3;

    private RelativeLayout btn_page3_existLogin;

    ImageView iv_headView;
    TextView tv_phoneNumber,btn_login;

    public InitPage3(Activity con,View pag3){
        this.pag3 = pag3;
        this.con = con;
    }
    public void startInit(){
        // 加载视图
        initView();
    }

    private void initView(){
        btn_page3_existLogin = pag3.findViewById(R.id.btn_page3_existLogin);
        iv_headView = pag3.findViewById(R.id.iv_headView);
        tv_phoneNumber = pag3.findViewById(R.id.tv_phoneNumber);
        btn_login = pag3.findViewById(R.id.btn_login);

        // Both start hidden so that only the branch below turns on the one that applies; if an
        // exception is thrown first, both stay hidden.
        tv_phoneNumber.setVisibility(View.GONE);
        btn_login.setVisibility(View.GONE);

        try {
            UserUtil userUtil = new UserUtil(con);
            // A null user and an empty user id both count as logged out.
            if(userUtil.getUser()==null || "".equals(userUtil.getUserId())){
                Log.d("vv", "initView: 未登录");
                btn_page3_existLogin.setVisibility(View.GONE);
                btn_login.setVisibility(View.VISIBLE);
                // Enabled only while logged out; the logged-in branch disables it and this branch
                // enables it again after a logout.
                iv_headView.setEnabled(true);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.image_head_view));
            }else{
                Log.d("vv", "initView: 已经登陆");
                btn_page3_existLogin.setVisibility(View.VISIBLE);
                tv_phoneNumber.setText(userUtil.getUser().getData().getPhone());
                tv_phoneNumber.setVisibility(View.VISIBLE);
                iv_headView.setImageDrawable(con.getResources().getDrawable(R.mipmap.image_head_view_login));
                iv_headView.setEnabled(false);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.d("vv", "initView: InitPage3 登陆出现问题！");
        }
    }
}
