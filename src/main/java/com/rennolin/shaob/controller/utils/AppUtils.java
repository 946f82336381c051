/*
 * Static helpers shared across the app: logging, the common query parameters sent with requests,
 * version and channel lookups, launching the dialer or another app, saving a bitmap to the
 * gallery, and network and proxy checks. addUrlParam adds the logged-in user's phone on top of
 * addUrlParamExceptPhone, which gathers the version, the fixed channel and the Wi-Fi MAC from the
 * other helpers and MacUtil. The public static fields are mutable app-wide state.
 */
package com.rennolin.shaob.controller.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 公共工具: 日志, 请求公共参数, 版本与渠道, 网络, 图片保存.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    //渠道号 (4.0.1 的用户样例中 packageInfo 为 "503")
    private static final String CHANNEL = "503";
    //客服电话
    private static final String SERVICE_NUMBER = "4000000000";

    //马甲登录时本地用户的模板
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
    public static String URL = "https://www.vest.example/#home?ru=1136903";
    //关注我们的二维码图片地址
    public static String coderUrl = "file:///android_asset/followus_qrcode.png";
    public static boolean isCurrentForeLoginDialogShowing = false;
    public static boolean isShowRecommendDialog = false;
    public static boolean isAllowAgent = false;

    public static void log(String msg) {
        // Concatenating with "" turns a null msg into the text "null", so Log.i always gets a
        // string.
        Log.i(TAG, "" + msg);
    }

    public static void logRequestInfor(Response<String> response) {
        // response.get() is the body string; both values go to the info log under this class's
        // tag.
        log("responseCode: " + response.responseCode() + "\tresult: " + response.get());
    }

    /**
     * 公共参数, 登录时带上用户手机号
     */
    public static void addUrlParam(Request<?> request, Context context) {
        addUrlParamExceptPhone(request, context);
        if (new CheckLoginUtil(context).isLogin()) {
            // Any failure reading the stored user, such as a missing user or data, is printed, and
            // the request goes out without phone.
            try {
                request.add("phone", new UserUtil(context).getUser().getData().getPhone());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addUrlParamExceptPhone(Request<?> request, Context context) {
        request.add("os", "0");
        // An int version code, which is 0 when the app's package info cannot be read.
        request.add("version", loadVersionCode(context));
        request.add("packageInfo", getChannel(context));
        // An empty string when the Wi-Fi MAC cannot be read, so the key is always present.
        request.add("mac", MacUtil.getMac(context));
    }

    public static void addAndroidInfo(Request<?> request, Context context) {
        request.add("model", Build.MODEL);
        request.add("brand", Build.BRAND);
        request.add("manufacturer", Build.MANUFACTURER);
        request.add("osRelease", Build.VERSION.RELEASE);
        request.add("screenWidth", getScreenWidth(context));
        request.add("screenHeight", context.getResources().getDisplayMetrics().heightPixels);
    }

    public static String getChannel(Context context) {
        // The context is ignored; every call returns the fixed CHANNEL.
        return CHANNEL;
    }

    public static int loadVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String loadVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks for the basic package info only. NameNotFoundException becomes null,
            // which both loaders map to a default.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }

    public static long getNetTime() {
        // Reads the device clock, so the value follows the phone's own time settings; no network
        // call is made.
        return System.currentTimeMillis();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 打开已安装的应用, 未安装返回 false
     */
    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is absent or has no launcher
        // entry, so nothing is started.
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void callService(Context context) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SERVICE_NUMBER));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 图片保存为文件并插入系统相册
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String name) {
        // The Pictures folder under the external storage root. mkdirs returns false when the
        // folder already exists, and that case is fine.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // "poster" becomes "poster.jpg" and "poster.jpg" stays as it is; an existing file of that
        // name is overwritten.
        File file = new File(dir, name.endsWith(".jpg") ? name : name + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // later media stores refuse a given path
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            }
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Adds the image's row to the external images table so gallery apps list it.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Also asks the media scanner to index the written file.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            // Any failure, from writing to inserting, is only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also returns false.
        return info != null && info.isConnected();
    }

    /**
     * 是否设置了 Wi-Fi 代理
     */
    public static boolean isWifiProxy(Context context) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Reads JVM system properties; a proxy is reported only when host and port are both
        // non-empty.
        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }
}
