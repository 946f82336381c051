/*
 * Drives a date calculator page: it shows today's date with its weekday as both start and end,
 * lets the user pick either one through a calendar dialog, and recomputes on every pick or edit.
 * The shared fields startTime, endTime, beforeDay and afterDay feed upDateShow. It writes the
 * whole-day gap from start to end, and the dates lying the entered numbers of days before and
 * after the start date. startInit must run before any listener can fire, since it finds the views
 * and seeds the two date strings that upDateShow parses.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.DateUtil;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestDataUtil;

public class VestInitPage2 {

    public View page;

    public Activity con;

    private TextView tv_startTime, tv_endTime;
    private TextView tv_leftDays;

    private EditText ed_before, ed_after;
    private TextView tv_showBeforeDate, tv_showAfterDate;

    /**
     * Day offsets last parsed from the two input fields; each keeps its previous value when its
     * field stops parsing as an integer.
     */
    int beforeDay = 0,afterDay = 0;

    /**
     * Date strings parsed by upDateShow with "yyyy-MM-dd"; seeded by initData and replaced by the
     * calendar callback with the picked string, before any weekday suffix is added.
     */
    String startTime, endTime;

    public VestInitPage2(Activity con, View page) {
        this.page = page;
        this.con = con;
    }

    /**
     * initView must come first, because initData and initListener use the views it finds.
     */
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
        String showTime = getCurrentTime();
        tv_startTime.setText(showTime);
        tv_endTime.setText(showTime);

        this.startTime = showTime;
        this.endTime = showTime;
    }

    private void initListener() {
        tv_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCalendarDialog(con, tv_startTime);
            }
        });

        tv_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initCalendarDialog(con, tv_endTime);
            }
        });
        ed_before.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field, a lone "-" or a number beyond int range makes parseInt throw, so
                // beforeDay stays unchanged and the prompt replaces the result; an exception from
                // upDateShow lands here too.
                try {
                    beforeDay = Integer.parseInt(ed_before.getText().toString());
                    upDateShow();
                } catch (Exception e) {
                    tv_showBeforeDate.setText("请输入日期开始计算");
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
                // Same handling as the before field: a parse failure keeps afterDay and shows the
                // prompt in the after label.
                try {
                    afterDay = Integer.parseInt(ed_after.getText().toString());
                    upDateShow();
                } catch (Exception e) {
                    tv_showAfterDate.setText("请输入日期开始计算");
                }
            }
        });
    }

    private String getCurrentTime() {
        String y_m_s = DateUtil.getCurDate("yyyy-MM-dd");
        return y_m_s + "(" + VestDataUtil.getWeekByDateStr(y_m_s) + ")";
    }

    /**
     * Rebuilds every result label from the current state; called after each edit and each calendar
     * pick.
     */
    private void upDateShow() {
        Log.d("vvv", "start:" + startTime + "\t end:" + endTime);
        long dsTime = DateUtil.getDateToTime(startTime, "yyyy-MM-dd");
        long deTime = DateUtil.getDateToTime(endTime, "yyyy-MM-dd");
        // Both ends are parsed with the same pattern, so an end date three days after the start
        // shows 3, and an end date before the start shows a negative count.
        int leftDayCount = (int) getDistanceTime(dsTime, deTime);
        tv_leftDays.setText("" + leftDayCount);

        // both offsets are counted from the start date
        long beforeTime = dsTime - (long) beforeDay * 24 * 60 * 60 * 1000L;
        String leftBeforeDays = DateUtil.getTimeToDate(beforeTime, "yyyy-MM-dd");
        String leftBeforStart = leftBeforeDays + "\t" + VestDataUtil.getWeekByDateStr(leftBeforeDays);
        tv_showBeforeDate.setText(leftBeforStart);

        long afterTime = dsTime + (long) afterDay * 24 * 60 * 60 * 1000L;
        String leftAfterDays = DateUtil.getTimeToDate(afterTime, "yyyy-MM-dd");
        String leftAfterStart = leftAfterDays + "\t" + VestDataUtil.getWeekByDateStr(leftAfterDays);
        tv_showAfterDate.setText(leftAfterStart);
    }

    /**
     * A new dialog is built on every tap. The callback chooses the field by the tapped view's id,
     * so any view other than tv_startTime updates endTime.
     */
    public void initCalendarDialog(Context context, final TextView textView) {
        VestCalendarDialog vestCalendarDialog = new VestCalendarDialog(context);

        vestCalendarDialog.setOnSaveListener(new VestCalendarDialog.OnSaveListener() {
            @Override
            public void getSelectedTime(String time) {
                if (textView.getId() == R.id.tv_startTime) {
                    startTime = time;
                } else {
                    endTime = time;
                }

                // startTime or endTime has already been set to the bare picked string before this
                // call; only the displayed text gets the weekday suffix.
                upDateShow();
                time = time + " (" + VestDataUtil.getWeekByDateStr(time) + ")";
                textView.setText(time);
            }
        });
        vestCalendarDialog.show();
    }

    /**
     * Integer division truncates toward zero: a gap of 36 hours (129,600,000 ms) gives 1, and
     * minus 36 hours gives -1.
     */
    public static long getDistanceTime(long time1, long time2) {
        long diff = time2 - time1;

        return diff / (24 * 60 * 60 * 1000L);
    }
}
