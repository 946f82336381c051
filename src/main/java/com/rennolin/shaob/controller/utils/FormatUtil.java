/*
 * Formats numbers with DecimalFormat patterns. String inputs pass through BigDecimal, which throws
 * NumberFormatException on non-numeric text, and then become double.
 */
package com.rennolin.shaob.controller.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * @Description: 格式化工具
 */
public class FormatUtil {
	// 千分位小数
	public static String format_thousands_decimal2(String Num) {
		double dnum = (new BigDecimal(Num)).doubleValue();
		// Groups by thousands and always shows two decimals with the default HALF_EVEN rounding,
		// e.g. "1234567.5" gives "1,234,567.50".
		DecimalFormat df = new DecimalFormat("###,##0.00");
		return df.format(dnum);
	}

	// 千分位整数
	public static String format_thousands(String Num) {
		double dnum = (new BigDecimal(Num)).doubleValue();
		// Rounds HALF_EVEN to a whole number: "1234.5" gives "1,234" and "1235.5" gives "1,236".
		DecimalFormat df = new DecimalFormat("###,###");// 千分位无小数
		return df.format(dnum);
	}

	// 自定义格式化
	public static String format(String Num, String format) {
		double dnum = (new BigDecimal(Num)).doubleValue();
		DecimalFormat df = new DecimalFormat(format);
		return df.format(dnum);
	}
	
	
	// 向上取整
	public static String getCeil(double db) {

		DecimalFormat df = new DecimalFormat("###,##0.00");
		// UP rounds away from zero, so 1.231 gives "1.24" and -1.231 gives "-1.24".
		df.setRoundingMode(RoundingMode.UP);
		return df.format(db);
	}
	
	public static String getCeil(double db,String format) {

		DecimalFormat df = new DecimalFormat(format);
		df.setRoundingMode(RoundingMode.UP);
		return df.format(db);
	}
	
	// 底部取整
	public static String getCeilDown(double db) {

		DecimalFormat df = new DecimalFormat("###,##0.00");
		// DOWN truncates toward zero: 1.239 gives "1.23".
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(db);
	}
	
	public static String getCeilDown(double db,String format) {

		DecimalFormat df = new DecimalFormat(format);
		df.setRoundingMode(RoundingMode.DOWN);
		return df.format(db);
	}
	

}
