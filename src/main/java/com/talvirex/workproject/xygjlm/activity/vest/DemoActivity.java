/*
 * Shows a month calendar with a header for the chosen day, its year and lunar text, and lets the
 * user step a year back or forward, cancel, or see the chosen date as a toast. initView seeds the
 * header, selectedTime and yearCount from the calendar's current date. After that,
 * onCalendarSelect rewrites the header and selectedTime on each selection. Tapping the month-day
 * header opens the year picker, and onYearChange then shows only the year there.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.talvirex.workproject.controller.utils.ToastUtil;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestDataUtil;

public class DemoActivity extends AppCompatActivity implements CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener {
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;//今日
    CalendarView mCalendarView;
    private int mYear;
    private TextView tv_nowTime;//当前时间年月日
    private TextView tv_selectYearMonth;//日历选择框显示的年-月
    /**
     * Only the previous/next-year buttons change yearCount, and picking a date does not. Starting
     * in 2024 and picking a day in 2023 leaves yearCount at 2024, so next-year scrolls to
     * 2025-1-1.
     */
    private int yearCount;//用来记录上一年 下一年 时加减
    /**
     * Starts as today's date in initView, so saving before any selection still shows a date.
     */
    private String selectedTime;//定义选中的时间 格式为 2020-2-2 没有加0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initView();
        initData();
    }

    private void initView() {
        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        mCalendarView = findViewById(R.id.calendarView);
        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the year picker at the last selected year and hides the year and lunar
                // labels. onCalendarSelect makes them visible again.
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");

        tv_nowTime = findViewById(R.id.tv_nowTime);
        // Any exception while formatting the current date is swallowed, and tv_nowTime keeps its
        // layout text.
        try {
            String formatDate = VestDataUtil.getStringData();
            tv_nowTime.setText(formatDate);
        } catch (Exception e) {
        }

        tv_selectYearMonth = findViewById(R.id.tv_selectYearMonth);
        // Starts as month and day, such as 3月7日, but onCalendarSelect later writes year and month,
        // such as 2024年3月, into the same view.
        tv_selectYearMonth.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");

        selectedTime = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        yearCount = mCalendarView.getCurYear();
    }

    @Override
    public void onYearChange(int year) {
        // Only the header text changes here. mYear is updated only by onCalendarSelect.
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();
        tv_selectYearMonth.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        selectedTime = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
    }

    /**
     * Dispatches on the clicked view's id and ignores a null view. The year buttons always land on
     * January 1: with yearCount 2024, previous-year calls scrollToCalendar(2023, 1, 1).
     */
    public void OnClick(View v) {
        if (v == null)
            return;
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                ToastUtil.showShortToast(this, selectedTime);//点击保存后提示选中的时间
                break;
            case R.id.btn_preYear:
                yearCount--;
                mCalendarView.scrollToCalendar(yearCount, 1, 1);
                break;
            case R.id.btn_afterYear:
                yearCount++;
                mCalendarView.scrollToCalendar(yearCount, 1, 1);
                break;
            default:
                break;
        }
    }

    private void initData() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
