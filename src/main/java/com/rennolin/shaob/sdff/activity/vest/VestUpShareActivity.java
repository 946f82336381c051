/*
 * Shows a saved entry's name, day count and start date, looked up by id from the list that the
 * From extra selects, and saves a shareable image of it. The intent fields are read first; then
 * updateView loads the entry, fills the on-screen views and keeps the strings in fields. On save,
 * saveImage inflates a separate copy of the same layout, fills it from those fields, sets a
 * background from the colour index and renders the share area to a bitmap. The bitmap goes to the
 * gallery only when storage permission is already granted.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.sdff.BuildConfig;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestAppUtils;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import java.util.List;

public class VestUpShareActivity extends VestBaseActivity {
    private TextView tv_name, tv_leftTime, tv_startTime;
    private String id;

    /**
     * Index 0 to 5 picks a background image in setBackgroundResource for the saved image; any
     * other value leaves the layout's own background.
     */
    private int selectedColor = 0;
    /**
     * Filled by updateView and read by saveImage to fill the off-screen copy.
     */
    private String showLeftDay;
    private String starTime;
    private String name;

    /**
     * 数据来源标识
     */
    public int From = 0; //1：文件存储的列表  其他：默认列表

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
        setContentView(R.layout.activity_vest_up_share);
        init();
    }

    private void init() {
        // initIntent comes first because initView needs id and selectedColor.
        initIntent();
        initView();
    }


    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_leftTime = findViewById(R.id.tv_leftTime);
        tv_startTime = findViewById(R.id.tv_startTime);
        // Here the activity itself is passed as the background target, while the saved image gets
        // its background from setBackgroundResource instead.
        VestAppUtils.setViewBackground(this, this, selectedColor);
        updateView(id);
    }

    //初始化Intent
    private void initIntent() {
        try {
            // A missing "Id" extra makes trim throw, so the remaining reads are skipped and id
            // stays null, which later closes the screen.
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
            // 1 reads the file-backed list; any other value reads the default list.
            if (From == 1) {
                VestTimeFileListUtil util = new VestTimeFileListUtil(VestUpShareActivity.this);
                timeList = util.getVestTimeListData().getTimeList();
            } else {
                VestTimeListUtil util = new VestTimeListUtil(VestUpShareActivity.this);
                timeList = util.getVestTimeListData().getTimeList();
            }
            // Stored ids are trimmed before comparing, and the first match ends the scan.
            for (int i = 0; i < timeList.size(); i++) {
                if (id.equals(timeList.get(i).getId().trim())) {
                    timeListBean = timeList.get(i);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any load failure or missing match leaves the bean null, so the activity closes rather
        // than showing empty views.
        if (timeListBean == null) {
            finish();
            return;
        }

        // Formatting today as yyyy-MM-dd and parsing it back drops the time of day before the
        // distance is computed.
        long currentTime = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        long showYS = VestAppUtils.getDistanceTime(Long.parseLong(timeListBean.getStartTime()), currentTime);
        showLeftDay = "" + showYS;
        name = timeListBean.getName();
        // starTime keeps only the formatted date; the start-day label is added each time it is
        // shown.
        starTime = DateUtil.getTimeToDate(Long.parseLong(timeListBean.getStartTime()), "yyyy-MM-dd");
        tv_name.setText(name);
        tv_leftTime.setText(showLeftDay);
        tv_startTime.setText("开始日：" + starTime);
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
            // Saving happens only on this button; the back button closes without saving.
            case R.id.btn_save: //保存
                saveImage();
                break;
        }
    }

    // 进行权限判断
    private void checkPermission(Context mContext, Bitmap bitmap, String imageName) {
        PackageManager pm = mContext.getPackageManager();
        String packageName = BuildConfig.APPLICATION_ID;
        // 通过包管理器判断包名包含的权限
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, packageName));
        if (permission) {// 判断是否有存储权限
            // 存储图片
            AppUtils.saveImageToGallery(mContext, bitmap, imageName);
        } else {
            // Without permission, only a request with code 666 is made; the bitmap is not kept, so
            // the user must tap save again to build a new one.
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

    /**
     * 设置图片圆角
     *
     * @param bitmap 图片对象
     * @param pixels 圆角半径
     * @return 圆角图片
     */
    public Bitmap getRoundCornerImage(Bitmap bitmap, int pixels) {
        //创建一个与原图一样大的空图，主要用于承载绘制的圆角矩形图片。
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // The output has the source's size and ARGB_8888, so it can hold transparency outside the
        // rounded shape before the white fill.
        Canvas canvas = new Canvas(output);

        // The same paint serves three draws, and its xfermode changes between them, so the order
        // of the draws matters.
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // pixels is used as both the x and y radius, so a value of 20 gives circular corners 20
        // pixels across each radius.
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);//抗锯齿
        //绘制圆角矩形
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        //选择交叉部分(重要)
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //把原图绘制到新图上。
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        //用白色填充圆角外的透明区域
        paint.setColor(Color.WHITE);
        // DST_ATOP keeps the image already drawn where it is opaque and puts white only where the
        // output is still transparent, which is outside the rounded rectangle, so the corners come
        // out white.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(rectF, paint);
        return output;
    }


    //保存图片
    private void saveImage() {
        //转化到bitmap
        final View view = this.getLayoutInflater().inflate(R.layout.activity_vest_up_share, null);

        // Only the share area of the inflated copy is rendered; the copy is inflated with a null
        // parent and never shown, so the visible screen is not changed.
        View vs = view.findViewById(R.id.re_shareImageView);
        setBackgroundResource(vs, selectedColor);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_leftTime)).setText(showLeftDay);
        ((TextView) view.findViewById(R.id.tv_startTime)).setText("开始日：" + starTime);
        // The detached copy has never been laid out, so the measure and layout inside
        // getViewBitmap are what give it a size.
        Bitmap bitmap = getViewBitmap(vs);
        // The file name is the current time as a decimal string, so each save gets a new name.
        checkPermission(VestUpShareActivity.this, bitmap, DateUtil.getCurTimeLong() + "");
    }

    private void setBackgroundResource(View v, int selectedColor) {
        // Values outside 0 to 5 match no case and set nothing.
        switch (selectedColor) {
            case 0:
                v.setBackgroundResource(R.mipmap.vest_bg_details_0);
                break;
            case 1:
                v.setBackgroundResource(R.mipmap.vest_bg_details_1);
                break;
            case 2:
                v.setBackgroundResource(R.mipmap.vest_bg_details_2);
                break;
            case 3:
                v.setBackgroundResource(R.mipmap.vest_bg_details_3);
                break;
            case 4:
                v.setBackgroundResource(R.mipmap.vest_bg_details_4);
                break;
            case 5:
                v.setBackgroundResource(R.mipmap.vest_bg_details_5);
                break;
        }
    }
}
