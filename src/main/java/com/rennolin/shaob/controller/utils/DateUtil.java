/*
 * Static helpers that convert between epoch milliseconds and text through SimpleDateFormat, which
 * uses the device's default time zone and locale; each call builds a new formatter.
 */
package com.rennolin.shaob.controller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//日期获取工具类
public class DateUtil {
    /**
     * 获取系统当前时间的毫秒数
     */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * 获取系统当前日期
     */
    public static String getCurDate(String formatStr) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        Date curDate = new Date();
        return formatter.format(curDate);
    }
    /**
     * long 返回日期
     */
    public static String getTimeToDate(long time, String formatStr){
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
        return formatter.format(date);

    }
    /**
     * 返回long，解析失败时返回当前时间
     * @param time 2016-08-17 15:53:16
     */
    public static long getDateToTime(String time,String format){
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        Date curDate=new Date();
        try {
            curDate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parse throws ParseException, the Date made before the try is kept, so bad text
        // returns the current time instead of failing.
        return curDate.getTime();
    }
}
