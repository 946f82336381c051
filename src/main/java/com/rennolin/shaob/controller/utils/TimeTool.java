/*
 * Splits a millisecond duration into hours, minutes and seconds, and formats epoch-millisecond
 * strings in the fixed GMT+8 zone whatever the device zone is.
 */
package com.rennolin.shaob.controller.utils;

import com.rennolin.shaob.modle.entity.javabeans.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeTool {

	public static Time getTime(long mills) {
		Time time = new Time();
		time.setTime(mills);
		// Integer division drops sub-seconds: 3,725,999 ms gives 3725 s, so H is 1, M is 2 and S
		// is 5. Hours are not capped, so 90,000 s gives H 25.
		long sec = mills / 1000;
		time.setH(sec / 3600);
		time.setM((sec % 3600) / 60);
		time.setS(sec % 60);
		return time;
	}

	public static String getBaseDate(String time, String new_format) {
		SimpleDateFormat sdFormatter = new SimpleDateFormat(new_format);
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Long.parseLong throws NumberFormatException for null or non-numeric text.
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
	
	public static String getDate(String time) {
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd");
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
	public static String getDateAndTime(String time) {
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		// Epoch "0" gives "1970-01-01 08:00:00" because of the GMT+8 offset.
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
	
	public static String getDate_n(String time) {
		// The newline puts the time on a second line.
		SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyy-MM-dd\nHH:mm:ss");
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
	public static String getMMddHHmm(String time) {
		// 月 and 日 print as literal text, e.g. "0" gives "01月01日 08:00".
		SimpleDateFormat sdFormatter = new SimpleDateFormat("MM月dd日 HH:mm");
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
	public static String getHHmm(String time) {
		SimpleDateFormat sdFormatter = new SimpleDateFormat("HH:mm");
		sdFormatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		return sdFormatter.format(new java.util.Date(Long.parseLong(time)));
	}
}
