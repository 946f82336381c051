/*
 * Shows a compact share card for one saved countdown entry and saves a picture of it to the
 * gallery. It reads Id, From and SelectedColor from the intent, loads the list from the
 * file-backed store when From is 1 and from the other store otherwise, and finishes if no entry
 * has that id. updateView fills the title, the days left and an end-date line for a cycling entry
 * (type 1) or a fixed one, and keeps them in fields. saveImage inflates a separate copy of the
 * same layout that is never attached to the screen, fills it from those fields and a background
 * chosen by setBackgroundResource, and takes a bitmap of its re_sharePic view.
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
import android.view.LayoutInflater;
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

public class VestDownShareActivity extends VestBaseActivity {

    public static String ID = "id";

    private TextView tv_name, tv_leftTime, tv_change;

    private String id;
    private int type = 0;
    public int From = 0;
    private int selectedColor = 0;

    /**
     * name holds the raw entry name until updateView replaces it with the wrapped title, and
     * showEndTime already includes its label, so saveImage can copy all three strings as they are.
     */
    private String name, showEndTime, showLeftTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vest_down_share);
        init();
    }

    private void init() {
        initIntent();
        intiView();
    }

    private void intiView() {
        tv_name = findViewById(R.id.tv_name);
        tv_leftTime = findViewById(R.id.tv_leftTime);
        tv_change = findViewById(R.id.tv_change);
        VestAppUtils.setViewBackground(this, this, selectedColor);
        updateView(id);
    }

    private void initIntent() {
        try {
            // A missing Id extra makes trim throw, which leaves From and selectedColor at 0 and id
            // null; updateView then finds no entry and finishes.
            id = getIntent().getStringExtra("Id").trim();
            From = getIntent().getIntExtra("From", 0);
            selectedColor = getIntent().getIntExtra("SelectedColor", 0);
        } catch (Exception e) {

        }
    }

    /**
     * update view
     */
    private void updateView(String id) {
        VestTimeListData.TimeListBean bean = null;
        try {
            List<VestTimeListData.TimeListBean> list = null;
            if (From == 1) {
                VestTimeFileListUtil fileListUtil = new VestTimeFileListUtil(this);
                VestTimeListData data = fileListUtil.getVestTimeListData();
                list = data.getTimeList();
            } else {
                VestTimeListUtil timeListUtil = new VestTimeListUtil(this);
                VestTimeListData data = timeListUtil.getVestTimeListData();
                list = data.getTimeList();
            }
            // The first entry whose trimmed id matches is used.
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId().trim())) {
                    bean = list.get(i);
                    type = list.get(i).getType();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            finish();
            return;
        }
        name = bean.getName();
        // get curDate
        String curDate = DateUtil.getCurDate("yyyy-MM-dd");
        // Today is reduced to a date-only value by formatting and parsing it with the same
        // pattern.
        long curTime = DateUtil.getDateToTime(curDate, "yyyy-MM-dd");
        long endTime = Long.parseLong(bean.getEndTime());

        // The label always gets a date appended below, and "0" remains the left time on a cycle's
        // end date and once a fixed entry has ended.
        showEndTime = "结束日：";
        showLeftTime = "0";
        if (this.type == 1) {
            int num = getCycleTerm(bean.getCycleTerm().trim());
            // On the end date the label shows today's date and the left time stays "0".
            if (curTime == endTime) {
                showEndTime += curDate;
            } else {
                // 剩余天数
                int day = ((int) ((endTime - curTime) / (24L * 60 * 60 * 1000)) % num);
                // Past the end date, day is num minus elapsed days modulo num: num 30 and 45 days
                // past give 30 - 15 = 15. An exact multiple gives 0, as on the end date. Before the
                // end the plain remainder is used: num 7 and 10 days ahead give 3.
                if (curTime > endTime) {
                    day = (num - ((int) ((curTime - endTime) / (24L * 60 * 60 * 1000)) % num)) % num;
                }
                // 需要累加的时间
                long date0 = (curTime + (day * 24L * 60 * 60 * 1000));
                String nextDate0 = DateUtil.getTimeToDate(date0, "yyyy-MM-dd");
                showEndTime += nextDate0;
                showLeftTime = (day + "");
            }
        } else {
            // A fixed entry shows 0 from its end date on, and otherwise the distance from today to
            // the end.
            if (curTime >= endTime) {
                showLeftTime = "0";
            } else {
                showLeftTime = VestAppUtils.getDistanceTime(curTime, endTime) + "";
            }
            showEndTime += DateUtil.getTimeToDate(Long.parseLong(bean.getEndTime()), "yyyy-MM-dd");
        }
        // The wrapped title replaces name so that the saved image shows the same text as the
        // screen.
        String showName = "距离" + name + "还有";
        tv_name.setText(showName);
        name = showName;
        tv_leftTime.setText(showLeftTime);
        tv_change.setText(showEndTime);
    }


    @Override
    public void OnClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_save:
                //  保存分享图片
               saveImage();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }


    /**
     * Only the exact trimmed terms are recognised, giving 7, 30 or 365; any other text returns 0.
     */
    private int getCycleTerm(String cycleTerm) {
        switch (cycleTerm) {
            case "每周":
                return 7;
            case "每月":
                return 30;
            case "每年":
                return 365;
        }
        return 0;
    }

    /**
     * 获取控件截图
     */
    private Bitmap getViewBitmap(View view) {
        // The view here is never attached to a window, so this measure and layout are what give it
        // a size; UNSPECIFIED lets its content choose that size.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return Bitmap.createBitmap(bitmap);
    }


    /**
     * draw a circle angle for bitmap
     *
     * @param bitmap source bitmap
     * @param pixels corner radius
     * @return bitmap
     */
    public Bitmap getRoundCornerImage(Bitmap bitmap, int pixels) {
        // A rounded rectangle with radius pixels is drawn as a mask, and SRC_IN then keeps the
        // source bitmap only inside it. Drawing white with DST_ATOP afterwards keeps the image
        // where it exists and fills the clipped corners with white, so the output is opaque at the
        // same size as the input.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(rectF, paint);
        return output;
    }

    private void saveImage() {
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflating with a null parent builds a separate view tree, so the on-screen card is not
        // touched by the changes below.
        View view = layoutInflater.inflate(R.layout.activity_vest_down_share, null);
        View re_bg = view.findViewById(R.id.re_sharePic);
        setBackgroundResource(re_bg, selectedColor);
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        ((TextView) view.findViewById(R.id.tv_leftTime)).setText(showLeftTime);
        // showEndTime already starts with the "结束日：" label
        ((TextView) view.findViewById(R.id.tv_change)).setText(showEndTime);
        // 检查权限
        checkPermission(this, getViewBitmap(re_bg), DateUtil.getCurTimeLong() + "");
    }

    /**
     * 检查权限
     */
    private void checkPermission(Context context, Bitmap bitmap, String name) {
        int permission = context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, BuildConfig.APPLICATION_ID);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            AppUtils.saveImageToGallery(context, bitmap, name);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 666);
        }
    }

    /**
     * Indexes 0 to 5 each map to one background image; any other value leaves the inflated
     * layout's own background.
     */
    private void setBackgroundResource(View view, int selectedColor) {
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
