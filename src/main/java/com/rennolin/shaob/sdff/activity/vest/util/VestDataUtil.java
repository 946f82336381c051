/*
 * Formats dates as Chinese text. getStringData builds today's year, month, day and weekday in the
 * GMT+8 zone. getWeekByDateStr turns a year-month-day string into its weekday name in the device's
 * default zone. getStringData writes its parts into static fields, so concurrent calls share them.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

import android.util.Log;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 用来获取 年-月-日
 */

public class VestDataUtil {


    private static String mYear;
    private static String mMonth;
    private static String mDay;
    private static String mWay;

    public static String getStringData() {
        final Calendar c = Calendar.getInstance();
        // Setting the zone makes later get calls compute fields in GMT+8, so the day and weekday
        // follow that zone rather than the device's.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH is 0-based, so a raw 0 becomes "1".
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));//获取当前周
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so 1 maps to 天 and every value
        // gets a name.
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }

        return "" + mYear + "年" + mMonth + "月" + mDay + "日" + "| 星期" + mWay + " | 今天";
    }


    /**
     * 根据具体时间获取周几
     *
     * @param str 年-月-日 格式的日期
     * @return 星期几
     */
    public static String getWeekByDateStr(String str) {
        // Needs at least three numeric parts: a string with fewer dashes throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] split = str.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int dayOfMonth = Integer.parseInt(split[2]);

        Log.d("vv", "getWeekByDateStr: "+year+"_"+month+"_"+dayOfMonth);

        // The calendar keeps the current time of day and only its date fields change; by default
        // it is lenient, so a day 31 in a 30-day month rolls into the next month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);


        int day = cal.get(Calendar.DAY_OF_WEEK);


        String s = "";
        switch (day) {
            case Calendar.SUNDAY:
                s = "星期日";
                break;
            case Calendar.MONDAY:
                s = "星期一";
                break;
            case Calendar.TUESDAY:
                s = "星期二";
                break;
            case Calendar.WEDNESDAY:
                s = "星期三";
                break;
            case Calendar.THURSDAY:
                s = "星期四";
                break;
            case Calendar.FRIDAY:
                s = "星期五";
                break;
            case Calendar.SATURDAY:
                s = "星期六";
                break;
        }
        return s;
    }
}
