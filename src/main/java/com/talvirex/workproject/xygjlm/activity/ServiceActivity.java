/*
 * Runs the customer-service screen. On creation it writes the app's version name into a text view.
 * Its click handler copies contact details to the clipboard, places a service call or starts an
 * update check, depending on which view was tapped. A long press on the logo replaces the version
 * text with channel, version code and version name details.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.AutoUpdate;
import com.talvirex.workproject.controller.utils.ClipboardUtil;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.modle.cache.address.Address;
import com.talvirex.workproject.xygjlm.BuildConfig;
import com.talvirex.workproject.xygjlm.R;

public class ServiceActivity extends BaseActivity {
    TextView tv_appVersion;
    ImageView iv_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        initView();
    }

    private void initView() {
        tv_appVersion = findViewById(R.id.tv_appVerson);
        tv_appVersion.setText("当前系统版本 v" + AppUtils.loadVersionName(ServiceActivity.this));

        iv_logo = findViewById(R.id.iv_logo);
        Address address = new Address();
        // The tab plus "Test" suffix appears only when the configured host contains "test". It is
        // computed once here and captured by the long-press listener below, so a host change after
        // this screen is built is not reflected.
        final String test = address.getHost().contains("test") ? "\tTest" : "";
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channel = AppUtils.getChannel(ServiceActivity.this);
                tv_appVersion.setText("渠道号：" + channel + "\n" +
                        "版本号：" + BuildConfig.VERSION_CODE + test + "\n" +
                        "版本名：" + "4.0.1");
                // Returning false leaves the long press unconsumed, so the view's other touch
                // handling still runs after the text is replaced.
                return false;
            }
        });
    }

    @Override
    public void OnClick(View view) {
        super.OnClick(view);
        // The null check must come after the base call, which therefore also receives a null view.
        if (view == null) {
            return;
        }
        // Only these four ids do anything here; any other id ends after the base class handling.
        switch (view.getId()) {
            case R.id.btn_rlEmail:
                ClipboardUtil.copy(getResources().getString(R.string.service_email), ServiceActivity.this);
                ToastUtil.showShortToast(ServiceActivity.this   , "邮箱地址已复制");
                break;
            case R.id.btn_rlQQ:
                ClipboardUtil.copy(getResources().getString(R.string.service_qq), ServiceActivity.this);
                // With setCancelable(false), back or an outside touch cannot close the dialog;
                // only its two buttons do. The positive button tries to open the app with the
                // given package name and shows a toast only when openApp reports failure.
                new AlertDialog.Builder(ServiceActivity.this).setMessage("客服QQ已复制，你可前往QQ加添").setPositiveButton("添加",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!AppUtils.openApp(ServiceActivity.this, "com.tencent.mobileqq")) {
                                    ToastUtil.showShortToast(ServiceActivity.this, "请安装最新版本的QQ客户端");
                                }
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).show();
                break;
            case R.id.btn_rlServiceNumber:
               // Every tap starts a new call request; nothing here checks whether one is already
               // in progress.
               AppUtils.callService(ServiceActivity.this);
                break;
            case R.id.btn_rlAppVErsion:
                new AutoUpdate(ServiceActivity.this).CheckUpdate(true);
                break;

        }
    }
}
