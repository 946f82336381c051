/*
 * Shows one saved date entry, found by id in one of two stored lists, and lets the user edit it or
 * save it as an image. The intent supplies the id, the list source and a background colour index.
 * updateView looks the entry up, fills the text views and caches the shown strings. Editing opens
 * VestUpActivity for a result, and the returned id, source and colour rebuild the screen through
 * initView. Sharing writes the cached strings back onto the background layout, renders it to a
 * bitmap and saves it to the gallery when storage permission is already held.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.ToastUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.BuildConfig;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestAppUtils;
import com.rennolin.shaob.sdff.activity.vest.util.VestConfig;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import java.util.List;

public class VestUpDetailActivity extends VestBaseActivity {
    private RelativeLayout re_bg;
    private TextView tv_name, tv_leftTime, tv_startTime, tv_tips;

    //数据来源标识
    public int From = 0; //1：文件存储的列表  其他：默认列表

    /**
     * Trimmed when read from the launching intent; if it stays null, the lookup in updateView
     * fails and the screen closes.
     */
    private String id;

    /**
     * Background index handed to VestAppUtils.setViewBackground; it stays 0 unless the intent or
     * the edit result supplies another value.
     */
    private int selectedColor = 0;
    /**
     * These strings are cached by updateView so saveImage can write the same text back onto the
     * views before taking the snapshot.
     */
    private String showLeftTime;
    private String showStartTime;
    private String showAlert;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The window flags are set before the layout is inflated, and init runs only after
        // setContentView because it looks up views.
        setContentView(R.layout.activity_vest_up_detail);
        init();
    }

    private void init() {
        // initIntent must run first, because initView applies selectedColor and looks up id, and
        // initIntent sets both.
        initIntent();
        initView();
    }


    private void initView() {
        re_bg = findViewById(R.id.re_bg);
        tv_name = findViewById(R.id.tv_name);
        tv_leftTime = findViewById(R.id.tv_leftTime);
        tv_startTime = findViewById(R.id.tv_startTime);
        tv_tips = findViewById(R.id.tv_tips);
        // The colour is applied on every initView call, so a colour returned from the editor shows
        // as soon as initView reruns.
        VestAppUtils.setViewBackground(this, re_bg, selectedColor);
        updateView(id);
    }

    //初始化Intent
    private void initIntent() {
        // If the "Id" extra is missing, getStringExtra gives null and trim throws; the catch then
        // skips the other two reads, so From and selectedColor keep their defaults of 0 and id
        // stays null.
        try {
            id = getIntent().getStringExtra("Id").trim();
            From = getIntent().getIntExtra("From", 0);
            selectedColor = getIntent().getIntExtra("SelectedColor", 0);
        } catch (Exception e) {
        }
    }

    //更新View
    private void updateView(String id) {
        VestTimeListData.TimeListBean timeListBean = null;
        try {
            List<VestTimeListData.TimeListBean> timeList;
            // The same source rule is used for the edit intent: 1 reads the file list, and any
            // other value reads the default list.
            if (From == 1) {
                VestTimeFileListUtil util = new VestTimeFileListUtil(VestUpDetailActivity.this);
                timeList = util.getVestTimeListData().getTimeList();
            } else {
                VestTimeListUtil util = new VestTimeListUtil(VestUpDetailActivity.this);
                timeList = util.getVestTimeListData().getTimeList();
            }
            // This is a linear scan that trims each stored id before comparing; if ids repeat, the
            // first match wins.
            for (int i = 0; i < timeList.size(); i++) {
                if (id.equals(timeList.get(i).getId().trim())) {
                    timeListBean = timeList.get(i);
                    break;
                }
            }

        } catch (Exception e) {
            // Any failure while loading or matching, including a null id, leaves timeListBean
            // null, which closes the screen below.
            e.printStackTrace();
        }
        // No matching entry means there is nothing to show, so the activity closes instead of
        // leaving empty views.
        if (timeListBean == null) {
            finish();
            return;
        }

        // Today is formatted as yyyy-MM-dd and parsed back, which drops the time of day, so the
        // distance is measured from the start of the current date.
        long currentTime = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        // The start time is stored as a string and must parse as a long; this parse sits outside
        // the try, so a non-numeric value is not caught here.
        long showYS = VestAppUtils.getDistanceTime(Long.parseLong(timeListBean.getStartTime()), currentTime);
        String showLeftDay = "" + showYS;
        String name = timeListBean.getName();
        String showAlert = timeListBean.getTipsText();

        // The same parsed start time is formatted as yyyy-MM-dd and prefixed with the start-day
        // label.
        String stringStartTime = "开始日：" + DateUtil.getTimeToDate(Long.parseLong(timeListBean.getStartTime()), "yyyy-MM-dd");
        tv_name.setText(name);
        tv_tips.setText(showAlert);
        tv_leftTime.setText(showLeftDay);
        tv_startTime.setText(stringStartTime);

        // These values are kept in fields because saveImage rewrites the views from them rather
        // than reading the views back.
        showStartTime = stringStartTime;
        this.name = name;
        this.showAlert = showAlert;
        showLeftTime = showLeftDay;
    }

    @Override
    public void OnClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back://关闭
                finish();
                break;
            case R.id.btn_edit: //修改
                // A missing user sends the user to login and stops here; if UserUtil itself
                // throws, the error is only logged and the edit screen opens anyway.
                try {
                    UserUtil userUtil = new UserUtil(VestUpDetailActivity.this);
                    if (userUtil.getUser() == null) {
                        startActivity(new Intent(VestUpDetailActivity.this, VestLoginActivity.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the same id and source with IsEdit set to true; the reply is matched in
                // onActivityResult through VestConfig.REQUEST_CODE.
                startActivityForResult(new Intent(VestUpDetailActivity.this, VestUpActivity.class)
                        .putExtra("Id", id)
                        .putExtra("From", From)
                        .putExtra("IsEdit", true), VestConfig.REQUEST_CODE
                );
                break;
            case R.id.btn_share: //分享
                saveImage();
                break;
        }
    }

    //提醒内容
    private void initDialog(final TextView textView, String oldString, String title) {
        final VestEditDialog dialog = new VestEditDialog(VestUpDetailActivity.this, oldString, title);

        dialog.getBtn_save().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String text = dialog.getEditText().getText().toString();
                if (text.length() <= 0) {
                    ToastUtil.showShortToast(VestUpDetailActivity.this, "请输入内容");
                } else {
                    textView.setText(text);
                    tv_name.setText(text);
                    saveData(text);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //保存
    private void saveData(String name) {
        try {
            List<VestTimeListData.TimeListBean> timeList;
            if (From == 1) {
                VestTimeFileListUtil vestTimeFileListUtil = new VestTimeFileListUtil(VestUpDetailActivity.this);
                timeList = vestTimeFileListUtil.getVestTimeListData().getTimeList();
            } else {
                VestTimeListUtil vestTimeListUtil = new VestTimeListUtil(VestUpDetailActivity.this);
                timeList = vestTimeListUtil.getVestTimeListData().getTimeList();
            }
            for (int i = 0; i < timeList.size(); i++) {
                if (id.equals(timeList.get(i).getId().trim())) {
                    timeList.get(i).setTipsText(name);
                    break;
                }
            }
            VestTimeListData vestTimeListData = new VestTimeListData();
            vestTimeListData.setTimeList(timeList);
            if (From == 1) {
                VestTimeFileListUtil vestTimeFileListUtil = new VestTimeFileListUtil(VestUpDetailActivity.this);
                vestTimeFileListUtil.saveVestTimeListData(vestTimeListData);
            } else {
                VestTimeListUtil vestTimeListUtil = new VestTimeListUtil(VestUpDetailActivity.this);
                vestTimeListUtil.saveVestTimeListData(vestTimeListData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply carrying both expected codes is handled, and data is read without a null
        // check, so this branch expects the editor to return an intent.
        if (resultCode == VestConfig.RESULT_CODE && requestCode == VestConfig.REQUEST_CODE) {
            selectedColor = data.getIntExtra("SelectedColor", 0);
            // The returned id is used as given, unlike the launch path, which trims it; initView
            // then reloads the entry from the store that the returned From selects.
            id = data.getStringExtra("Id");
            From = data.getIntExtra("From", 0);
            initView();
        }
    }

    // 进行权限判断
    private void checkPermission(Context mContext, Bitmap bitmap, String imageName) {
        PackageManager pm = mContext.getPackageManager();
        // The permission is looked up through PackageManager for this app's own package name.
        String packageName = BuildConfig.APPLICATION_ID;
        // 通过包管理器判断包名包含的权限
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName));
        if (permission) {// 判断是否有存储权限
            // 存储图片
            AppUtils.saveImageToGallery(mContext, bitmap, imageName);
        } else {
            // Without permission, only a request with code 666 is made; the bitmap is not kept, so
            // this call saves nothing and a later share tap must build a new image.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);// 666是请求码
        }
    }

    // View转为Bitmap
    private Bitmap getViewBitmap(View v) {
        // Enabling the cache lets getDrawingCache below return the rendered pixels.
        v.setDrawingCacheEnabled(true);
        // 测量View大小
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 发送位置和尺寸到View及其所有的子View
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // 得到绘图缓存
        v.buildDrawingCache();
        // 返回Bitmap
        return Bitmap.createBitmap(v.getDrawingCache());
    }

    //保存图片
    private void saveImage() {
        //转化到bitmap
        RelativeLayout view = findViewById(R.id.re_bg);
        // The live re_bg layout is reused for the snapshot, so its background and texts are first
        // reset from the cached fields.
        VestAppUtils.setViewBackground(this, re_bg, selectedColor);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_leftTime)).setText(showLeftTime);
        ((TextView) view.findViewById(R.id.tv_startTime)).setText(showStartTime);
        tvTips.setText(showAlert);
        // On API 23 and above, the tips view gets a transparent background and white text for the
        // image; these changes also remain on screen after the snapshot.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvTips.setBackgroundColor(getResources().getColor(R.color.transparent, null));
            tvTips.setTextColor(getResources().getColor(R.color.FFFFFF, null));
        }
        Bitmap bitmap = getViewBitmap(view);
        // The file name is the current time as a decimal string, so each share gets a new name.
        checkPermission(VestUpDetailActivity.this, bitmap, DateUtil.getCurTimeLong() + "");
    }
}
