/*
 * Wraps a Dialog holding a calendar picker that hands the chosen date to the caller as a
 * year-month-day string. The constructor inflates the layout, seeds the header, selectedTime and
 * yearCount from the calendar's current date, and wires the cancel and year-step buttons. Callers
 * then chain show() and register setOnSaveListener, which is the only way the chosen date leaves
 * the dialog. onCalendarSelect keeps selectedTime and the header in step with each selection, and
 * dismiss() closes the Dialog and nulls the field.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.talvirex.workproject.xygjlm.R;
import com.talvirex.workproject.xygjlm.activity.vest.util.VestDataUtil;

public class VestCalendarDialog implements CalendarView.OnYearChangeListener, CalendarView.OnCalendarSelectListener {
    TextView mTextMonthDay;
    TextView mTextYear;
    TextView mTextLunar;//今日
    CalendarView mCalendarView;
    private int mYear;
    Dialog dialog;
    View view;
    private RelativeLayout btn_preYear;//点击 按钮可以让日历加一或者减一
    private RelativeLayout btn_afterYear;
    private TextView tv_nowTime;//当前时间年月日
    private TextView tv_selectYearMonth;//日历选择框显示的年-月
    private int yearCount;//用来记录上一年 下一年时 加减
    private String selectedTime;//定义选中的时间 格式为 2020-2-2 没有加0

    /**
     * btn_save has no click handler until setOnSaveListener is called, so without it the save
     * button does nothing.
     */
    public Button btn_cancel;
    public Button btn_save;

    public VestCalendarDialog(Context context) {
        try {
            dialog.dismiss();
        } catch (Exception ex) {
        }
        // initView needs the Context to build the Dialog and inflate its layout, and every other
        // method relies on the fields it fills.
        initView(context);
    }

    @Override
    public void onYearChange(int year) {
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

    private void initView(Context context) {
        // The inflated view has no parent and becomes the Dialog's content only after all its
        // child views are found and filled.
        dialog = new Dialog(context, R.style.dialog_style_center);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.vest_layout_calendar_dialog, null);
        mTextMonthDay = view.findViewById(R.id.tv_month_day);
        mTextYear = view.findViewById(R.id.tv_year);
        mTextLunar = view.findViewById(R.id.tv_lunar);
        mCalendarView = view.findViewById(R.id.calendarView);
        btn_preYear = view.findViewById(R.id.btn_preYear);
        btn_afterYear = view.findViewById(R.id.btn_afterYear);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_save = view.findViewById(R.id.btn_save);

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCalendarView.showYearSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });
        // Registering this object makes year changes and date selections update the header and
        // selectedTime.
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");

        tv_nowTime = view.findViewById(R.id.tv_nowTime);
        // A failure formatting the current date is swallowed, and tv_nowTime keeps its layout
        // text.
        try {
            String formatDate = VestDataUtil.getStringData();
            tv_nowTime.setText(formatDate);
        } catch (Exception e) {
        }

        tv_selectYearMonth = view.findViewById(R.id.tv_selectYearMonth);
        tv_selectYearMonth.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");

        // With no selection, save still passes today's date, such as 2024-3-7.
        selectedTime = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();//定义默认的当前时间
        yearCount = mCalendarView.getCurYear();

        dialog.setContentView(view);
        // Listeners are wired last, after yearCount has its starting value.
        initListener();
    }

    /**
     * Cancel only dismisses and never calls a save listener. Each year button moves yearCount by
     * one and scrolls to January 1, so 2024 followed by next gives 2025-1-1.
     */
    private void initListener() {
        initCloseListener(btn_cancel);
        btn_preYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearCount--;
                mCalendarView.scrollToCalendar(yearCount, 1, 1);
            }
        });
        btn_afterYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearCount++;
                mCalendarView.scrollToCalendar(yearCount, 1, 1);
            }
        });
    }

    private void initCloseListener(Button btn_close_header) {
        btn_close_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Exceptions are swallowed, including a later call once dialog is already null, so dismiss can
     * be called more than once.
     */
    public void dismiss() {
        try {
            dialog.dismiss();
            dialog = null;
        } catch (Exception ex) {
        }
    }

    /**
     * Returns this so show() can be chained with setOnSaveListener.
     */
    public VestCalendarDialog show() {
        dialog.show();
        return this;
    }

    /**
     * 按钮保存 点击完成 后所有的项目都结束
     *
     * @param listener
     */
    public void setOnSaveListener(final OnSaveListener listener) {
        // Each call replaces any earlier click handler on btn_save.
        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //将选中的时间传回 activity
                listener.getSelectedTime(selectedTime);
                // The listener receives selectedTime before the dialog is dismissed.
                dismiss();
            }
        });
    }

    /**
     * Receives the chosen date string, such as 2020-2-2, when save is clicked.
     */
    public interface OnSaveListener {
        void getSelectedTime(String selectedTime);
    }
}
