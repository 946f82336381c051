/*
 * Shows a fixed-size dialog near the top of the screen with three actions: close, save a bundled
 * image to the gallery, and open another app by its package id. Saving first checks the storage
 * write grant, and without it asks the hosting Activity to request the grant, so the Context
 * passed in must be an Activity for that branch. Opening the app relies on AppUtils.openApp
 * returning false when it cannot launch, in which case a short toast is shown.
 */
package com.talvirex.workproject.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.xygjlm.R;

public class FollowUsDialog {
    Dialog dialog;
    View view;
    Button topBtn,btn_save,btn_openWeChat;

    /**
     * Name passed to AppUtils.saveImageToGallery for the saved image.
     */
    private String codePictureName ="code";
    private Context mContext;

    public FollowUsDialog(Context context){
        this.mContext = context;
        try {
            dialog.dismiss();
        }catch (Exception e){}
        initView(context);
    }

    private void initView(Context con){
        dialog = new Dialog(con, R.style.dialog_style);
        LayoutInflater inflater = (LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.dialog_layout_followus,null);
        topBtn = view.findViewById(R.id.btn_close_top);
        btn_save = view.findViewById(R.id.btn_save);
        btn_openWeChat = view.findViewById(R.id.btn_openWeChat);
        initListener();
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity= Gravity.TOP;
        // Because gravity is TOP, y is measured down from the top edge of the window area.
        layoutParams.y= (int) con.getResources().getDimension(R.dimen.xx350);
        layoutParams.width= (int) con.getResources().getDimension(R.dimen.xx847);
        layoutParams.height= (int) con.getResources().getDimension(R.dimen.yy962);
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void initListener() {
        topBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This closes the underlying dialog directly and leaves the field set, so show()
                // can be called again, whereas the dismiss() wrapper clears the field.
                dialog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermission();
            }
        });
        btn_openWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!AppUtils.openApp(mContext,"com.tencent.mm")){
                    ToastUtil.showShortToast(mContext, "请安装最新版本的微信客户端");
                }
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void dismiss(){
        try {
            dialog.dismiss();
            dialog =null;
        }catch (Exception e){}
    }


    public FollowUsDialog show(){
        dialog.show();
        return this;
    }

    /**
     * Checks the grant held by this app's own package. When it is granted, the bundled image is
     * saved under the name "code".
     */
    private void checkPermission() {
        boolean result = mContext.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (result) {
            Bitmap picture = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.image_followus_dialog_bg);
            AppUtils.saveImageToGallery(mContext, picture, codePictureName);
        } else {
            // The result goes to the Activity's onRequestPermissionsResult under request code 666.
            // Nothing here saves the image after a grant, so the user has to press save again.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    666);
        }
    }
}
