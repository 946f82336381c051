/*
 * Shows a dialog anchored to the top of the screen with an image loaded by Glide from
 * AppUtils.coderUrl, plus a close button, a save button and a button that opens another installed
 * app. Save checks write-storage permission through PackageManager; when it is granted, it hands
 * the image view's current bitmap to AppUtils.saveImageToGallery under codePictureName. Otherwise
 * it requests the permission from the hosting Activity. mContext is kept so the click listeners
 * can use it after construction, and it must be an Activity for the request's cast to succeed.
 */
package com.rennolin.shaob.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.sdff.R;

public class FollowUsDialog {
    Dialog dialog;
    View view;
    Button topBtn,btn_save,btn_openWeChat;
    private ImageView iv_codeView;
    /**
     * File name passed to AppUtils.saveImageToGallery on every save.
     */
    private String codePictureName="code";

    private Context mContext;

    public FollowUsDialog(Context context) {
        this.mContext=context;
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
        initView(context);
    }

    private void initView(final Context context) {
        dialog = new Dialog(context, R.style.dialog_style);

        // Fetching the inflater as a system service gives the same kind of inflater as
        // LayoutInflater.from(context).
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = factory.inflate(R.layout.dialog_layout_followus, null);
        topBtn = view.findViewById(R.id.btn_close_top);
        btn_save = view.findViewById(R.id.btn_save);
        btn_openWeChat = view.findViewById(R.id.btn_openWeChat);

        iv_codeView= view.findViewById(R.id.iv_codeView);

        // The listeners can be attached before setContentView because the views already exist once
        // inflated.
        initListener();

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;

        int marginTop = (int) context.getResources().getDimension(R.dimen.xx350);
        lp.y = marginTop;

        int width = (int) context.getResources().getDimension(R.dimen.xx847);
        int height = (int) context.getResources().getDimension(R.dimen.yy962);
        lp.width = width;
        lp.height = height;

        dialog.getWindow().setAttributes(lp);

        // Glide loads asynchronously, so the image view can still be empty when save is tapped;
        // checkPermission handles that with its null check.
        Glide.with(mContext).load(AppUtils.coderUrl).into(iv_codeView);
    }


    private void initListener() {
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike dismiss(), this keeps the dialog reference, so show() can reopen the same
                // dialog.
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });

        btn_openWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppUtils.openApp returns false when the package in the call cannot be opened,
                // and only then is the install toast shown.
                if(!AppUtils.openApp(mContext,"com.tencent.mm")){
                    ToastUtil.showShortToast(mContext,"请安装最新版本的微信客户端");
                }
            }
        });


    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception e) {
        }
    }

    public FollowUsDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 判断是否有读写权限
     */
    private void checkPermission(){
        PackageManager pkgManager = mContext.getPackageManager();
        // Compares the package manager's answer with PERMISSION_GRANTED for this app's own package
        // name.
        boolean storagePermission = (PackageManager.PERMISSION_GRANTED ==
                pkgManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        mContext.getPackageName()));
        // When the permission is missing, the request goes to the hosting Activity and its result
        // arrives there; nothing in this class retries the save after a grant, so the user has to
        // tap save again.
        if (storagePermission) {
            //有读写储存权限 保存图片
            BitmapDrawable bd= (BitmapDrawable)iv_codeView.getDrawable();
            //图片未加载出来时没有可保存的图片
            if (bd == null) {
                return;
            }
            Bitmap bm= bd.getBitmap();
            // Saves the bitmap the image view currently shows rather than fetching coderUrl again.
            AppUtils.saveImageToGallery(mContext,bm,codePictureName);
        } else {
            //没有权限时手动申请
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
        }
    }
}
