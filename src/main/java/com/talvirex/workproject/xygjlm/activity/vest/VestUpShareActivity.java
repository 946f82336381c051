/*
 * Shows one time record's name, day count and start date on a share screen, and can render the
 * same layout into a bitmap that is saved to the gallery. initIntent reads the record id, the list
 * source flag and the colour index, then initView binds the views and calls updateView, which
 * looks the record up and closes the screen when none matches. The texts computed there are kept
 * in fields so saveImage can fill a fresh, detached copy of the layout, measure and snapshot it,
 * and hand the bitmap to checkPermission. checkPermission saves at once if storage write is
 * granted, and otherwise requests it with code 666.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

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

import com.talvirex.workproject.controller.utils.AppUtils;
import com.talvirex.workproject.xygjlm.BuildConfig;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.DateUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestAppUtils;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeFileListUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListData;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestTimeListUtil;

import java.util.List;

public class VestUpShareActivity extends VestBaseActivity  {

    /*控件*/
    private TextView tv_name, tv_leftTime, tv_startTime;

    /*变量*/
    private String showLeftDay, name, starTime, id;
    public int From = 0;//1 时读取文件数据，其余读取时间记录数据
    /**
     * Index 0 to 5, read from the intent; it picks both the on-screen background and the
     * background of the saved image.
     */
    private int selectedColor = 0;        //保存当前显示颜色

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and the layout flags let the content draw
        // under the now transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vest_up_share);
        // init must run after setContentView, because initView looks its views up in this layout.
        init();
    }

    private void init() {
        // initIntent must run first, since updateView reads id and From.
        initIntent();
        initView();
    }

    private void initView() {
        tv_name = findViewById(R.id.tv_name);
        tv_leftTime = findViewById(R.id.tv_leftTime);
        tv_startTime = findViewById(R.id.tv_startTime);
        VestAppUtils.setViewBackground(this, this, selectedColor);
        updateView(id);

    }

    private void initIntent() {
        // A missing Id extra makes trim throw, so id stays null and From and SelectedColor keep
        // their defaults; updateView then fails inside its own try and the screen finishes.
        try {
            id = getIntent().getStringExtra("Id").trim();
            From = getIntent().getIntExtra("From", 0);
            selectedColor = getIntent().getIntExtra("SelectedColor", 0);
        }catch (Exception e){}
    }

    //更新控件显示
    private void updateView(String tId) {
        List<VestTimeListData.TimeListBean> listBeans = null;
        VestTimeListData.TimeListBean timeListBean = null;
        try {
            if (From == 1) {
                listBeans = new VestTimeFileListUtil(this).getVestTimeListData().getTimeList();
            } else {
                listBeans = new VestTimeListUtil(this).getVestTimeListData().getTimeList();
            }
            // Linear search; the first record whose trimmed id equals tId wins, and later
            // duplicates are ignored.
            for (int i = 0; i < listBeans.size(); i++) {
                if (tId.equals(listBeans.get(i).getId().trim())) {
                    timeListBean = listBeans.get(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no matching record there is nothing to show, so the screen closes before any view
        // is touched.
        if (timeListBean == null) {
            finish();
            return;
        }
        // Formatting today as a date and parsing it back gives today's midnight, so day distances
        // are counted between whole days.
        long curTime = DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd");
        // The start time is stored as epoch milliseconds in text; the day distance from it to
        // today is kept as a String for reuse by saveImage.
        showLeftDay = VestAppUtils.getDistanceTime(Long.parseLong(timeListBean.getStartTime()), curTime) + "";

        name = timeListBean.getName();
        starTime = DateUtil.getTimeToDate(Long.parseLong(timeListBean.getStartTime()), "yyyy-MM-dd");

        tv_name.setText(name);
        tv_leftTime.setText(showLeftDay);
        tv_startTime.setText("开始日：" + starTime);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void OnClick(View v) {
        // A null view is ignored, and only the back and save buttons are handled.
        if (v != null){
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_save:
                    saveImage();
                    break;
            }
        }
    }

    private void checkPermission(Context mContext, Bitmap bitmap, String imgName) {
        // The grant is checked against the app's own package through PackageManager.
        boolean result = mContext.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, BuildConfig.APPLICATION_ID) == PackageManager.PERMISSION_GRANTED;
        if (result) {
            AppUtils.saveImageToGallery(mContext, bitmap, imgName);
        } else {
            // This call does not save the bitmap; the outcome comes back under request code 666.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
        }
    }

    // 生成bitmap方法
    private Bitmap getViewBitmap(View addViewContent) {
        addViewContent.setDrawingCacheEnabled(true);

        // The copy was never attached to a window, so an UNSPECIFIED measure lets it take its
        // wanted size, and the layout at the origin gives it bounds for the cache to draw.
        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        return Bitmap.createBitmap(cacheBitmap);
    }


    // 设置圆角图片
    public Bitmap getRoundCornerImage(Bitmap bitmap, int roundPixels) {
        // The rounded rectangle acts as a mask: SRC_IN keeps image pixels only inside it, then
        // DST_ATOP fills the transparent corners with white. roundPixels is used as both the x and
        // the y radius.
        Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundCornerBitmap);
        Paint mPaint = new Paint();
        Rect mRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(mRect);

        mPaint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, mRect, rectF, mPaint);
        mPaint.setColor(Color.WHITE);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(rectF, mPaint);
        return roundCornerBitmap;
    }

    //更新生成图片内容
    private void saveImage() {
        // The layout is inflated again with no parent, so the snapshot does not depend on the
        // on-screen views; it is filled with the field values set in updateView, and only
        // re_shareImageView is drawn.
        View view = getLayoutInflater().inflate(R.layout.activity_vest_up_share, null);
        View re_shareImageView = view.findViewById(R.id.re_shareImageView);
        setBackgroundResource(re_shareImageView, selectedColor);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(name);
        TextView tv_leftTime = view.findViewById(R.id.tv_leftTime);
        tv_leftTime.setText(showLeftDay);
        TextView tv_startTime = view.findViewById(R.id.tv_startTime);
        tv_startTime.setText("开始日：" + starTime);

        Bitmap bitmap = getViewBitmap(re_shareImageView);
        // The image name is DateUtil.getCurTimeLong() turned into text.
        checkPermission(VestUpShareActivity.this, bitmap, DateUtil.getCurTimeLong() + "");

    }

    private void setBackgroundResource(View view, int selectedColor) {
        // Values outside 0 to 5 leave the background that the layout inflated with.
        switch (selectedColor) {
            case 0:
                view.setBackgroundResource(R.mipmap.vest_bg_details_0);
                break;
            case 1:
                view.setBackgroundResource(R.mipmap.vest_bg_details_1);
                break;
            case 2:
                view.setBackgroundResource(R.mipmap.vest_bg_details_2);
                break;
            case 3:
                view.setBackgroundResource(R.mipmap.vest_bg_details_3);
                break;
            case 4:
                view.setBackgroundResource(R.mipmap.vest_bg_details_4);
                break;
            case 5:
                view.setBackgroundResource(R.mipmap.vest_bg_details_5);
                break;
        }
    }
}
