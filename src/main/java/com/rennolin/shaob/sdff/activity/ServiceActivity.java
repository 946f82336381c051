/*
 * Shows the customer-service screen. onCreate draws the layout under a transparent status bar,
 * then initView fills the version label and sets up a long press on the logo that shows a fixed
 * diagnostic text. Button taps reach OnClick, which copies a contact string to the clipboard,
 * offers to launch a messaging app, places a service call, or starts a manual update check,
 * depending on the view id.
 */
package com.rennolin.shaob.sdff.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.AutoUpdate;
import com.rennolin.shaob.controller.utils.ClipboardUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.modle.cache.address.Address;
import com.rennolin.shaob.sdff.R;

public class ServiceActivity  extends BaseActivity{
    TextView tv_appVersion;
    ImageView iv_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar and the fullscreen-stable layout flags need API 21 or later;
        // older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The layout must be set before initView, because findViewById finds nothing until the
        // content view exists.
        setContentView(R.layout.activity_service);
        initView();
    }

    private void initView(){
        tv_appVersion = findViewById(R.id.tv_appVerson);
        tv_appVersion.setText("当前系统版本 v" + AppUtils.loadVersionName(this));

        iv_logo = findViewById(R.id.iv_logo);
        // t is computed once, when the view is built: it is a tab plus "Test" when the current
        // host contains "test", otherwise empty.
        String t = new Address().getHost().contains("test") ? "\tTest" : "";
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channel = AppUtils.getChannel(ServiceActivity.this);
                tv_appVersion.setText("ID："+ channel +"\nCode：8004" + t
                        + "\t\tName：4.0.2\ncom.talvirex.workproject.sixseconds");
                // Returning false leaves the long press unconsumed, so the view may still treat
                // the press as a normal click.
                return false;
            }
        });
    }

    @Override
    public void OnClick(View v) {
        super.OnClick(v);
        // The null check runs only after the base handler has already seen the view.
        if (v == null){
            return;
        }
        switch (v.getId()){
            case R.id.btn_rlEmail:
                ClipboardUtil.copy(getResources().getString(R.string.service_email), this);
                ToastUtil.showShortToast(this, "邮箱地址已复制");
                break;
            case R.id.btn_rlQQ:
                ClipboardUtil.copy(getResources().getString(R.string.service_qq), this);
                new AlertDialog.Builder(this).setMessage("客服QQ已复制，你可前往QQ加添")
                        .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // openApp returns false when the package cannot be launched; in
                                // that case a toast asks the user to install the app instead.
                                if (!AppUtils.openApp(ServiceActivity.this, "com.tencent.mobileqq")){
                                    ToastUtil.showShortToast(ServiceActivity.this, "请安装最新版本的QQ客户端");
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .setCancelable(false)
                        .show();
                break;
            case R.id.btn_rlServiceNumber:
                AppUtils.callService(this);
                break;
            case R.id.btn_rlAppVErsion:
                // A new AutoUpdate is built on each tap, so no update state carries over between
                // checks.
                new AutoUpdate(this).CheckUpdate(true);
                break;
        }
    }
}
