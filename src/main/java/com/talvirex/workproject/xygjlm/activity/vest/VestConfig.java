/*
 * Holds static settings shared by the vest screens: request and result codes, the default phone
 * that skips SMS verification, page addresses, and a template user JSON.
 */
package com.talvirex.workproject.xygjlm.activity.vest;

public class VestConfig {
    public static int REQUEST_CODE = 0;//页面添加的请求码
    public static int RESULT_CODE = 1;//页面添加的结果码

    /**
     * VestCheckCodeActivity compares the entered phone with this number. On a match it logs in
     * without a server request and saves a sample time list.
     */
    static String defaultPhone = "13900000000";//默认的手机号码
    public static String URL = "https://www.vest.example/#home?ru=1136903";

    //隐私协议地址
    static String AGREEMENT_URL = "http://203.0.113.10/protocol/agreement";

    /**
     * Template reply parsed into User at login. The code overwrites data.phone and data.id with
     * the real phone, and every other field is kept as written.
     */
    public static String USER_JSON = "{\n" +
            "    \"status\": \"S000\",\n" +
            "    \"msg\": \"操作成功\",\n" +
            "    \"data\": {\n" +
            "        \"id\": null,\n" +
            "        \"name\": \"1\",\n" +
            "        \"password\": \"12\",\n" +
            "        \"phone\": \"1\",\n" +
            "        \"appId\": 1111,\n" +
            "        \"source\": 0,\n" +
            "        \"isGetCard\": false,\n" +
            "        \"channelId\": null,\n" +
            "        \"packageInfo\": \"503\",\n" +
            "        \"status\": 0,\n" +
            "        \"createTime\": \"2019-07-18T10:51:34.984+0000\",\n" +
            "        \"updateTime\": null,\n" +
            "        \"h5Os\": 0,\n" +
            "        \"orderNumber\": null\n" +
            "    }\n" +
            "}";
}
