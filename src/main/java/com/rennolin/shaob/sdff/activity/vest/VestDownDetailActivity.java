/*
 * Shows one saved countdown entry as a full-screen detail card, from which the user can go back,
 * open the editor or save the card as a gallery image. onCreate sets the layout and then init,
 * which reads the Id, From and SelectedColor extras before initView binds the views and calls
 * updateView, so id and From are set before the entry is looked up. updateView loads the list from
 * VestTimeFileListUtil when From is 1 and from VestTimeListUtil otherwise, finds the entry by
 * trimmed id, and computes the labels and progress for a cycling entry (type 1) or a fixed date
 * range. It caches the strings it shows in fields, and saveImage writes them back into the card
 * before taking a bitmap of it. When the editor returns a success result, the extras are reloaded
 * and initView runs again.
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
import android.widget.ProgressBar;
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

public class VestDownDetailActivity extends VestBaseActivity {

    private TextView tv_name, tv_leftTime, tv_change, tv_time0, tv_time1, tv_tips;
    private ProgressBar progressBar;

    private RelativeLayout re_bg;
    private String id;
    /**
     * type is set by updateView from the matched entry, and 1 selects the cycle branch; From
     * chooses the store (1 means the file-backed list util, any other value the other list util);
     * selectedColor is the background index handed to VestAppUtils.setViewBackground.
     */
    private int type = 0, From = 0, selectedColor = 0;

    /**
     * Last computed display strings, kept so saveImage can write them back into the layout before
     * the snapshot. showStartTime and showEndTime hold the two date lines of either kind of card.
     */
    private String name, showAlert, showLeftTime, showStartTime, showEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the layout extends under a transparent status bar, so the card
        // background fills the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_vest_down_detail);
        // init has to follow setContentView because initView looks up views in this layout.
        init();
    }

    private void init() {
        // The extras are read first because updateView needs id and From to pick the store and
        // find the entry.
        initIntent();
        initView();
    }

    private void initView() {
        re_bg = findViewById(R.id.re_bg);
        tv_name = findViewById(R.id.tv_name);
        tv_leftTime = findViewById(R.id.tv_leftTime);
        tv_change = findViewById(R.id.tv_change);
        progressBar = findViewById(R.id.progressBar);
        tv_time0 = findViewById(R.id.tv_time0);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_tips = findViewById(R.id.tv_tips);
        // The background is applied before updateView, which may finish the activity when no entry
        // matches.
        VestAppUtils.setViewBackground(this, re_bg, selectedColor);
        updateView(id);
    }

    private void initIntent() {
        try {
            // If the Id extra is missing, trim throws and the catch skips the next two reads, so
            // From and selectedColor stay 0 and id stays null; updateView then finds no entry and
            // finishes.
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
        // bean stays null when loading the list throws or when no id matches; both cases reach
        // finish() below, so the code after that check always has an entry.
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
            // Linear search on the trimmed stored id, since the requested id was trimmed in
            // initIntent; the first match wins and any later duplicates are ignored.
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
        String name = bean.getName();
        String tipsText = bean.getTipsText();
        String curDate = DateUtil.getCurDate("yyyy-MM-dd");
        // Today's date is formatted and parsed back with a date-only pattern, which drops the time
        // of day before it is compared with the stored start and end times.
        long curTime = DateUtil.getDateToTime(curDate, "yyyy-MM-dd");
        long startTime = Long.parseLong(bean.getStartTime());
        long endTime = Long.parseLong(bean.getEndTime());
        // endDay and curDay are the distances from start to end and from start to today; only the
        // fixed-range branch uses them.
        int endDay = (int) VestAppUtils.getDistanceTime(startTime, endTime);
        int curDay = (int) VestAppUtils.getDistanceTime(startTime, curTime);

        // showLeftTime stays "0" when today is a cycle's end date and when a fixed entry has
        // reached or passed its end.
        String showLeftTime = "0", showChangeTime = "", showTime0 = "", showTime1 = "";

        if (type == 1) {
            showChangeTime = (bean.getCycleTerm().replace("每", "") + "循环");
            // num is the cycle length in days from getCycleTerm, and it is used both as the
            // progress maximum and as the modulus below.
            int num = getCycleTerm(bean.getCycleTerm().trim());
            tv_change.setText(showChangeTime);
            progressBar.setMax(num);
            // On the end date itself the bar is full, and the next end is exactly one cycle later:
            // with num 7, end plus 7 days.
            if (curTime == endTime) {
                progressBar.setProgress(num);
                showTime0 = "当前结束日：" + curDate;
                tv_time0.setText(showTime0);
                // 获取循环日期
                long date0 = (endTime + (num * 24L * 60 * 60 * 1000));
                String nextDate0 = DateUtil.getTimeToDate(date0, "yyyy-MM-dd");
                showTime1 = "下个结束日：" + nextDate0;
                tv_time1.setText(showTime1);

            } else {
                // Before the end date, day is the number of days left in the current cycle. For
                // example, num 7 with 10 days to the end gives day 3 and dDay 4, so the bar shows
                // 4 of 7 and the left time shows 3.
                int day = ((int) ((endTime - curTime) / (24L * 60 * 60 * 1000)) % num);
                int dDay = num - day;

                // Past the end date, count the days elapsed since it instead. Example: num 30 and
                // 45 days past give dDay 15 and day 15. An exact multiple gives day 0 and a full
                // progress, as on the end date.
                if (curTime > endTime) {
                    dDay = ((int) ((curTime - endTime) / (24L * 60 * 60 * 1000)) % num);
                    day = (num - dDay) % num;
                    dDay = num - day;
                }
                // date0 is today plus the days left, which is the current cycle's end; date1 adds
                // one more cycle to get the following end.
                long date0 = (curTime + (day * 24L * 60 * 60 * 1000));
                String nextDate0 = DateUtil.getTimeToDate(date0, "yyyy-MM-dd");
                showTime0 = ("当前结束日：" + nextDate0);
                tv_time0.setText(showTime0);

                long date1 = (date0 + (num * 24L * 60 * 60 * 1000));
                String nextDate1 = DateUtil.getTimeToDate(date1, "yyyy-MM-dd");
                showTime1 = "下个结束日：" + nextDate1;
                tv_time1.setText(showTime1);

                showLeftTime = day + "";
                progressBar.setProgress(dDay);
            }
            // Both branches store their two date lines in the same pair of fields, so saveImage
            // does not need to know the type.
            showStartTime = showTime0;
            showEndTime = showTime1;
        } else {
            // Counting is inclusive, so both the start day and the end day count: a range whose
            // start equals its end shows 1/1, and the first day of a ten-day range shows 1/11.
            progressBar.setMax(endDay + 1);
            progressBar.setProgress(curDay + 1);
            showChangeTime = "已逝：" + (curDay + 1) + "/" + (endDay + 1);
            // From the end date on, the label is fixed at the full count, so curDay values past
            // endDay are never shown; the left time keeps its "0" default.
            if (curTime >= endTime) {
                showChangeTime = "已逝：" + (endDay + 1) + "/" + (endDay + 1);
            } else {
                showLeftTime = VestAppUtils.getDistanceTime(curTime, endTime) + "";
            }
            showTime0 = DateUtil.getTimeToDate(Long.parseLong(bean.getStartTime()), "yyyy-MM-dd");
            showTime1 = DateUtil.getTimeToDate(Long.parseLong(bean.getEndTime()), "yyyy-MM-dd");
            tv_change.setText(showChangeTime);
            String start = "开始日期：" + showTime0;
            String end = "结束日期：" + showTime1;
            tv_time0.setText(start);
            tv_time1.setText(end);
            showStartTime = start;
            showEndTime = end;
        }

        // The raw entry name is wrapped in this phrase, and the wrapped text goes into the name
        // field; the local name holds the unwrapped value.
        String showName = "距离" + name + "还有";
        tv_name.setText(showName);
        tv_tips.setText(tipsText);
        tv_leftTime.setText(showLeftTime);
        this.name = showName;
        showAlert = tipsText;
        this.showLeftTime = showLeftTime;
    }


    @Override
    public void OnClick(View v) {
        // Null views are ignored, and ids that match no case fall through without doing anything.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_edit:
                try {
                    // 判断是否登录
                    UserUtil userUtil = new UserUtil(this);
                    // With no stored user, the login screen opens instead and the editor does not.
                    // If the user check itself throws, the stack trace is printed and the editor
                    // opens anyway.
                    if (userUtil.getUser() == null) {
                        startActivity(new Intent(this, VestLoginActivity.class));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The editor receives the same id and store flag plus IsEdit true, and its result
                // arrives in onActivityResult under VestConfig.REQUEST_CODE.
                startActivityForResult(
                        new Intent(this, VestDownActivity.class)
                                .putExtra("Id", id)
                                .putExtra("From", From)
                                .putExtra("IsEdit", true),
                        VestConfig.REQUEST_CODE);
                break;
            case R.id.btn_share:
                saveImage();
                break;
        }
    }

    /**
     * 弹出修改框
     */
    private void initDialog(TextView textView, String title, String maxText) {
        // The save button rejects empty input with a toast. Otherwise the same text goes into the
        // given TextView and into tv_name, saveData stores it as the entry's tips text, and the
        // dialog closes; the cancel button is handled inside VestEditDialog.
        VestEditDialog dialog = new VestEditDialog(this, title, maxText);
        dialog.getBtn_save().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = dialog.getEditText().getText().toString();
                if (text.length() <= 0) {
                    ToastUtil.showShortToast(VestDownDetailActivity.this, "请输入内容");
                    return;
                }
                textView.setText(text);
                tv_name.setText(text);
                saveData(text);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Matching is by substring and checked in order: any term containing "周" gives 7, otherwise
     * one containing "月" gives 30, and anything else gives 365.
     */
    private int getCycleTerm(String cycleTerm) {
        if (cycleTerm.contains("周")) {
            return 7;
        } else if (cycleTerm.contains("月")) {
            return 30;
        } else {
            return 365;
        }
    }

    /**
     * 保存
     */
    private void saveData(String showAlert) {
        // The whole list is reloaded from the same store updateView used, only the first entry
        // with a matching id gets the new tips text, and the list is written back inside a new
        // VestTimeListData. When no id matches, the list is saved unchanged; when loading throws,
        // nothing is saved and the trace is printed.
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
            for (int i = 0; i < list.size(); i++) {
                if (id.equals(list.get(i).getId().trim())) {
                    list.get(i).setTipsText(showAlert);
                    break;
                }
            }
            VestTimeListData data = new VestTimeListData();
            data.setTimeList(list);
            if (From == 1) {
                VestTimeFileListUtil fileListUtil = new VestTimeFileListUtil(this);
                fileListUtil.saveVestTimeListData(data);
            } else {
                VestTimeListUtil timeListUtil = new VestTimeListUtil(this);
                timeListUtil.saveVestTimeListData(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the editor's success result reloads the screen. Its extras replace the color, id
        // and store flag, and initView rebinds and recomputes everything, finishing the activity
        // if the entry can no longer be found.
        if (resultCode == VestConfig.RESULT_CODE && requestCode == VestConfig.REQUEST_CODE) {
            selectedColor = data.getIntExtra("SelectedColor", 0);
            id = data.getStringExtra("Id");
            From = data.getIntExtra("From", 0);
            initView();
        }
    }

    /**
     * 保存图片
     */
    private void saveImage() {
        // The background and cached strings are written onto the live card views before the
        // snapshot, and on Marshmallow and later the tips view gets a transparent background and
        // white text. These changes stay on screen after the image is taken, and tv_change is left
        // as it is.
        RelativeLayout relativeLayout = findViewById(R.id.re_bg);
        TextView tv_tips = relativeLayout.findViewById(R.id.tv_tips);
        VestAppUtils.setViewBackground(this, re_bg, selectedColor);
        ((TextView) relativeLayout.findViewById(R.id.tv_name)).setText(name);
        ((TextView) relativeLayout.findViewById(R.id.tv_leftTime)).setText(showLeftTime);
        ((TextView) relativeLayout.findViewById(R.id.tv_time0)).setText(showStartTime);
        ((TextView) relativeLayout.findViewById(R.id.tv_time1)).setText(showEndTime);
        tv_tips.setText(showAlert);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv_tips.setBackgroundColor(this.getResources().getColor(R.color.transparent, null));
            tv_tips.setTextColor(this.getResources().getColor(R.color.FFFFFF, null));
        }
        // 检查权限
        checkPermission(this, getViewBitmap(relativeLayout), DateUtil.getCurTimeLong() + "");
    }

    /**
     * 检查权限
     */
    private void checkPermission(Context context, Bitmap bitmap, String name) {
        // The permission is checked for this package. If it is granted, the bitmap is saved under
        // the given name right away; otherwise permission is requested with code 666, and this
        // method does not keep the bitmap.
        int permission = context.getPackageManager().checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, BuildConfig.APPLICATION_ID);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            AppUtils.saveImageToGallery(context, bitmap, name);
        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    666);
        }
    }

    /**
     * 获取控件截图
     */
    private Bitmap getViewBitmap(View view) {
        // Measuring with UNSPECIFIED on both axes lets the view take the size its content asks
        // for, and layout places it at 0,0 with that size so the drawing cache matches. The cached
        // bitmap is then passed through Bitmap.createBitmap before it is returned.
        view.setDrawingCacheEnabled(true);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return Bitmap.createBitmap(bitmap);
    }
}
