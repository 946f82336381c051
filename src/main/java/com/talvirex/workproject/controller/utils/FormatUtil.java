/*
 * Turns numbers into grouped decimal strings with java.text.DecimalFormat, using either a fixed
 * pattern or one passed in by the caller. The String overloads parse through BigDecimal and then
 * convert to double, so an invalid string throws NumberFormatException. The getCeil variants take
 * a double directly and set the rounding mode to UP or DOWN.
 */
package com.talvirex.workproject.controller.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatUtil {
    //格式化输出 3,333.40
    public static  String format_thousands_decimal2(String amount  ){
        BigDecimal data = new BigDecimal(amount);
         double     d=data.doubleValue();

        // Default HALF_EVEN rounding applies: "3333.4" gives "3,333.40" and "0.125" gives "0.12".
        DecimalFormat myformat=new DecimalFormat("###,##0.00");
          amount=myformat.format(d);
        return amount;
    }
    //格式化输出 3,333
    public static  String format_thousands(String amount  ){
        BigDecimal data = new BigDecimal(amount);
        double     d=data.doubleValue();
        // No fraction digits are kept, so "3333.5" rounds half-even to "3,334".
        DecimalFormat myformat=new DecimalFormat("###,###");
        amount=myformat.format(d);
        return amount;
    }
    //按指定格式格式化输出
    public static  String format (String amount ,String format ){
        BigDecimal data = new BigDecimal(amount);
         double     d=data.doubleValue();
        DecimalFormat myformat=new DecimalFormat(format);
          amount=myformat.format(d);
        return amount;
    }


    //向上取整
    public static String getCeil(double value){
        DecimalFormat df1 = new DecimalFormat("###,##0.00");
        // UP rounds away from zero: 1.231 gives "1.24" and -1.231 gives "-1.24".
        df1.setRoundingMode(RoundingMode.UP);//向上取整
        return  df1.format(value);
    }
    public static String getCeil(double value,String format){
        DecimalFormat df1 = new DecimalFormat(format);
        df1.setRoundingMode(RoundingMode.UP);//向上取整
        return  df1.format(value);
    }
    public static String getCeilDown(double value){
        DecimalFormat df1 = new DecimalFormat("###,##0.00");
        // DOWN cuts toward zero: 1.239 gives "1.23".
        df1.setRoundingMode(RoundingMode.DOWN);//向下取整
        return  df1.format(value);
    }
    public static String getCeilDown(double value, String format){
        DecimalFormat df1 = new DecimalFormat(format);
        df1.setRoundingMode(RoundingMode.DOWN);//向下取整
        return  df1.format(value);
    }
}
