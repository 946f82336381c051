/*
 * A date calculator page. It shows the number of days from a start date to a target date, and the
 * dates a given number of days before and after the start date. Picking a date in the dialog sets
 * startTime or endTime, and typing in the two fields sets beforeDay or afterDay. Each change calls
 * upDateShow, which works out all three results from those four fields. At first both dates are
 * today's date followed by its weekday.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.pickerview.TimePickerDialog;
import com.rennolin.shaob.sdff.activity.vest.pickerview.data.Type;
import com.rennolin.shaob.sdff.activity.vest.pickerview.listener.OnDateSetListener;
import com.rennolin.shaob.sdff.activity.vest.util.VestDataUtil;

public class VestInitPage2 {

    public VestMainActivity con;
    public View page;

    private TextView tv_startTime;//起始时间
    private EditText ed_before;
    private TextView tv_showBeforeDate;//前推计算结果

    private TextView tv_endTime;//指定时间
    private EditText ed_after;
    private TextView tv_showAfterDate;// 后推计算结果

    private TextView tv_leftDays;//剩余天数

    /**
     * Date strings for the start and target dates. They begin as today's text from getCurrentTime
     * and later hold the yyyy-MM-dd text chosen in the picker.
     */
    String startTime;
    String endTime;
    /**
     * Day counts read from the two input fields. They are 0 when a field is empty or not a whole
     * number.
     */
    int beforeDay = 0;
    int afterDay = 0;

    TimePickerDialog mDialogYearMonthDay;

    public VestInitPage2(VestMainActivity con, View page) {
        this.page = page;
        this.con = con;
    }

    public void startInit() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_startTime = page.findViewById(R.id.tv_startTime);
        ed_before = page.findViewById(R.id.ed_before);
        tv_showBeforeDate = page.findViewById(R.id.tv_showBeforeDate);

        tv_endTime = page.findViewById(R.id.tv_endTime);
        ed_after = page.findViewById(R.id.ed_after);
        tv_showAfterDate = page.findViewById(R.id.tv_showAfterDate);

        tv_leftDays = page.findViewById(R.id.tv_leftDays);
    }

    private void initData() {
        String time = getCurrentTime();

        tv_startTime.setText(time);
        tv_endTime.setText(time);
        startTime = time;
        endTime = time;
        tv_leftDays.setText("0");
    }

    private void initListener() {
        tv_startTime.setOnClickListener(view -> {
            initTimeDialog(tv_startTime);
        });

        tv_endTime.setOnClickListener(view -> initTimeDialog(tv_endTime));


        ed_before.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // parseInt throws on empty or non-digit text. In that case the catch shows the
                    // prompt and resets beforeDay to 0 without calling upDateShow, so the
                    // days-left value is not refreshed. A negative number such as -3 parses fine
                    // and reaches upDateShow.
                    beforeDay = Integer.parseInt(ed_before.getText().toString());
                    Log.d("vvvv", "afterTextChanged: " + beforeDay);
                    upDateShow();
                } catch (Exception e) {
                    //不是数字
                    tv_showBeforeDate.setText("请输入日期开始计算");
                    beforeDay = 0;
                }
            }
        });

        ed_after.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Same handling as ed_before, for the count of days after the start date.
                    afterDay = Integer.parseInt(ed_after.getText().toString());
                    upDateShow();
                } catch (Exception e) {
                    //不是数字
                    tv_showAfterDate.setText("请输入日期开始计算");
                    afterDay = 0;
                }
            }
        });


    }

    /**
     * 获取当前日期（含星期）
     */
    private String getCurrentTime() {
        // Gives today as yyyy-MM-dd, followed by its weekday from VestDataUtil in parentheses.
        String time = DateUtil.getCurDate("yyyy-MM-dd");
        time += "(" + VestDataUtil.getWeekByDateStr(time) + ")";
        return time;
    }


    /**
     * 刷新当前显示
     */
    private void upDateShow() {
        Log.d("vvv", "start:" + startTime + "\t end:" + endTime);

        // Both dates become milliseconds. All three results are measured from time1, the start
        // date.
        long time1 = DateUtil.getDateToTime(startTime, "yyyy-MM-dd");
        long time2 = DateUtil.getDateToTime(endTime, "yyyy-MM-dd");

        // Whole days from the start date to the target date. The value is negative when the target
        // comes before the start.
        int dDays = (int) getDistanceTime(time1, time2);

        tv_leftDays.setText(dDays + "");

        // Only a positive count gives a result. A count of 0 or below shows the prompt, as empty
        // text does.
        if (beforeDay > 0) {
            long time11 = time1;
            // The long cast is applied before the multiplication so the product cannot overflow.
            // For example, 30 days is 2,592,000,000 ms, which is above the int maximum of
            // 2,147,483,647.
            time11 -= (long) beforeDay * 24 * 60 * 60 * 1000;
            String time11Str = DateUtil.getTimeToDate(time11, "yyyy-MM-dd");

            String week = VestDataUtil.getWeekByDateStr(time11Str);

            tv_showBeforeDate.setText(time11Str + "\t" + week);

        } else {
            tv_showBeforeDate.setText("请输入日期开始计算");
        }
        if (afterDay > 0) {
            long time11 = time1;
            // Same sum as the days-before case, but moving forward from the start date.
            time11 += (long) afterDay * 24 * 60 * 60 * 1000;
            String time11Str = DateUtil.getTimeToDate(time11, "yyyy-MM-dd");

            String week = VestDataUtil.getWeekByDateStr(time11Str);

            tv_showAfterDate.setText(time11Str + "\t" + week);
        } else {
            tv_showAfterDate.setText("请输入日期开始计算");
        }

    }


    /**
     * Integer division truncates toward zero. A difference of 36 hours gives 1, and one of -36
     * hours gives -1.
     */
    public static long getDistanceTime(long time1, long time2) {
        long days = (time2 - time1) / (1000L * 60 * 60 * 24);
        return days;
    }

    /**
     * 展示时间选择对话框
     *
     * @param mTvTime 需要被设置时间的textview控件
     */
    private void initTimeDialog(TextView mTvTime) {

        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        String text = DateUtil.getTimeToDate(millseconds, "yyyy-MM-dd");
                        // The text view's id decides which date changes. Any view other than
                        // tv_startTime sets endTime.
                        if (mTvTime.getId() == R.id.tv_startTime) {
                            startTime = text;
                        } else {
                            endTime = text;
                        }
                        // upDateShow runs before any weekday is added to the text, so startTime
                        // and endTime hold only yyyy-MM-dd. The weekday is added to the displayed
                        // text only when the isShowWeek preference, written by VestInitPage3, is
                        // true.
                        upDateShow();
                        //判断是否要展示星期
                        SharedPreferences sharedPreferences = con.getSharedPreferences("vest", Context.MODE_PRIVATE); //私有数据
                        boolean isShowWeek = sharedPreferences.getBoolean("isShowWeek", false);
                        if (isShowWeek) {
                            text += " (" + VestDataUtil.getWeekByDateStr(text) + ")";
                        }
                        mTvTime.setText(text);
                    }
                })
                .build();

        // Shown through the activity's support fragment manager with the tag year_month_day. Each
        // click builds a new dialog.
        mDialogYearMonthDay.show(con.getSupportFragmentManager(), "year_month_day");
    }

    public void initCalendarDialog(Context context, TextView mTvTime) {
    }

}
