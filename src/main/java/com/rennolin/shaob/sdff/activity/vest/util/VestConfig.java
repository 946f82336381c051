/*
 * Holds static, writable fields shared app-wide; REQUEST_CODE is 0 until some code assigns it.
 */
package com.rennolin.shaob.sdff.activity.vest.util;

public class VestConfig {
    public static String defaultPhone = "13800000000";//默认手机号

    public static int RESULT_CODE = 1;//消息的resultcode小标识
    public static int REQUEST_CODE;//消息的requestcode小标识
}
