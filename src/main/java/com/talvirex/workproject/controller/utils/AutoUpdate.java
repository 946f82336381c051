/*
 * Checks a server for a newer build of this app, then downloads and installs APK files.
 * CheckUpdate sends a GET request with the app's version details. The reply's update flag picks
 * either a cancelable suggestion dialog or a non-cancelable forced dialog, and both lead to
 * downloadMyApk. downloadThirdPartyApk fetches another product's APK, sends a step code to the
 * statistics endpoint at each stage, and records the package name in the third-party list. Both
 * download paths share the single progress dialog field, show byte progress, and launch
 * installApkFile two seconds after success.
 */
package com.talvirex.workproject.controller.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvirex.workproject.modle.cache.address.PostMethodAddress;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.modle.entity.javabeans.UpdateApp;
import com.talvirex.workproject.modle.runable.task.RxNoHttp;
import com.talvirex.workproject.modle.runable.task.SimpleSubscriber;
import com.talvirex.workproject.view.AnimationProgressBar;
import com.talvirex.workproject.view.AutoUpdatePdialog;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 更新和下载apk
 *
 */
public class AutoUpdate {
    /**
     * Used for toasts, dialogs, file paths and package lookups. On Android 8.0 and above without
     * install permission, installApkFile casts it to Activity, so downloads started here need an
     * Activity context.
     */
    Context mContext;
    /**
     * Starts at 1 and is overwritten with the installed version code on each CheckUpdate. The
     * request reads the version code again itself rather than using this field.
     */
    public int localVersion = 1;
    /**
     * The progress dialog shared by both download methods. Each onStart dismisses any earlier
     * instance before creating a new one, and the loading, success and failure callbacks all act
     * on the latest instance.
     */
    AutoUpdatePdialog dialog = null;

    public AutoUpdate(Context con) {
        super();
        this.mContext = con;
    }

    /**
     * 检查更新
     */
    public void CheckUpdate(boolean isManual) {
        localVersion = AppUtils.loadVersionCode(mContext);
        // Only a manual check shows this toast and, later, the already-latest toast. An automatic
        // check stays silent unless an update is offered.
        if (isManual)
            ToastUtil.showShortToast(mContext, "正在检查更新...");
        requestUpdateAppInfor(isManual);
    }

    /**
     * 安装
     *
     * @param context
     * @param file
     */
    public void setup(Context context, File file) {
        // 激活安装功能
        Uri uri = Uri.fromFile(file);
        // Uses a plain file Uri with no FileProvider. installApkFile is the variant that handles
        // Android 7.0 and above.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 向服务器请求app版本信息,根据最新版本情况给出提示
     * @param requestToast
     */
    private void requestUpdateAppInfor(final boolean requestToast) {
        String url = new PostMethodAddress().updateInfo();
        String channelName = AppUtils.getChannel(mContext);
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // The version code is sent twice: once as a string under digitalVersion and once as an int
        // under version. The version name is sent under viewVersion.
        request.add("os", "0");
        request.add("packageInfo", channelName);
        request.add("appInfo", mContext.getPackageName());
        request.add("digitalVersion", AppUtils.loadVersionCode(mContext) + "");
        request.add("viewVersion", AppUtils.loadVersionName(mContext));
        request.add("version", AppUtils.loadVersionCode(mContext));
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
            @Override

            public void onNext(Response<String> stringResponse) {
                // Only HTTP 200 bodies are parsed. Any other status skips every dialog and toast
                // and goes straight to logging.
                if (stringResponse.responseCode() == 200) {
                    UpdateApp updateApp = new Gson().fromJson(stringResponse.get(), UpdateApp.class);
                    // Flag "1" offers an optional update and "2" a forced one. Any other value
                    // counts as up to date and is reported only when the check was manual.
                    if ("1".equals(updateApp.getData().getUpdateFlag())) { //有建议更新
                        AutoUpdate.this.showSuggestedDialog(updateApp);
                    } else if ("2".equals(updateApp.getData().getUpdateFlag())) { //强制更新提示
                        AutoUpdate.this.showForceDialog(updateApp);
                    } else if (requestToast) {
                        AutoUpdate.this.showNoNeed();
                    }
                }
                // Runs for every response, whether or not the status was 200.
                AppUtils.logRequestInfor(stringResponse);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * 递归删除本地已存在的apk文件
     *
     * @param f
     */
    public void deleteFile(File f) {
        // A missing path is a no-op. A file is deleted directly. A directory is emptied
        // depth-first through recursion and then removed.
        if (f.exists()) {
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                File[] ls = f.listFiles();
                for (int i = 0; i < ls.length; i++) {
                    deleteFile(ls[i]);
                }
            }
            // For a directory, this removes it once its children are gone. For a file it is a
            // second delete attempt.
            f.delete();
        }
    }

    /**
     * 判断网络是不是wifi，
     *
     * @param context
     * @return
     */
    public boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and it is Wi-Fi. No connection at all
        // yields false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        } else
            return false;
    }

    /**
     * 不需要提示更新的提示框
     */
    private void showNoNeed() {
        ToastUtil.showLongToast(mContext, "已经是最新版本");
    }

    /**
     * 建议更新弹出的对话框
     *
     * @param updatinfo
     */
    private void showSuggestedDialog(UpdateApp updatinfo) {
        // Cancelable, and the "later" button has no listener, so it just closes the dialog. The
        // upgrade button passes the server-supplied URL to downloadMyApk.
        AlertDialog.Builder updateDia = new AlertDialog.Builder(mContext);
        updateDia
                .setCancelable(true)
                .setTitle("版本更新")
                .setMessage(updatinfo.getData().getUpdateMsg())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        downloadMyApk(updatinfo.getData().getUpdateUrl());
                    }
                }).show();
    }

    /**
     * 强制更新弹出的对话框
     *
     * @param updateApp
     */
    private void showForceDialog(UpdateApp updateApp) {
        // Not cancelable and has only one button, so the dialog can only be closed by starting the
        // download.
        AlertDialog.Builder updateDia = new AlertDialog.Builder(mContext);
        updateDia
                .setCancelable(false)
                .setTitle("版本更新")
                .setMessage(updateApp.getData().getUpdateMsg())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        downloadMyApk(updateApp.getData().getUpdateUrl());
                    }
                })
                .show();
    }

    /**
     * 下载指定的第三方apk文件，已存在完整的安装包时直接安装，未下完的接着下载
     */
    public void downloadThirdPartyApk(String downloadUrl, final String prodId, final String prodName, final String url, final String businessType) {
        HttpUtils utils = new HttpUtils();
        // The file name is keyed by prodId, so each product keeps its own APK. Below Android 7.0
        // it goes under external storage; from 7.0 on it goes under the app's private files
        // directory.
        String path = "/sdcard/talvirex/download/" + prodId + ".apk";//本地保存路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = mContext.getFilesDir() + "/thirdapks/" + prodId + ".apk"; //本地路线
            Log.d("vvv", "下载前准备的地址：" + path);
        }
        final File desFile = new File(path);
        // If a file at the path already parses as an APK archive, it is installed at once and no
        // download happens. An incomplete file fails this check, and the true autoResume argument
        // lets the download continue from it.
        if (desFile.exists() && desFile.isFile() && mContext.getPackageManager().getPackageArchiveInfo(path, 0) != null){
            installApkFile(mContext, desFile);
            return;
        }
        utils.download(downloadUrl, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (dialog != null) dialog.dismiss();
                dialog = new AutoUpdatePdialog(mContext);
                dialog.setMessage("正在下载");
                dialog.show();
                // Sends step "5" when the transfer begins. The other callbacks send "3" and "4" on
                // success and "6" on failure or cancellation.
                statisticData(prodId, prodName, url, businessType, "5");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                DecimalFormat df = new DecimalFormat("0.0");
                float fcurrent = (float) current;//当前下载的字节
                float fLength = (float) total; //总字节
                // Percentage equals current divided by total, times 100. For example, 5242880 of
                // 20971520 bytes gives 0.25 × 100 = 25.
                dialog.getProgress().setAnimationSetProgress(Math.abs((int) ((fcurrent / fLength) * 100)));
                // Bytes are divided by 1024 twice and shown to one decimal place, so 5242880 bytes
                // prints as 5.0MB.
                dialog.setMessage("已下载:" + df.format(fcurrent / 1024 / 1024) + "MB/总共:" + df.format(fLength / 1024 / 1024) + "MB");
            }

            @Override
            public void onSuccess(final ResponseInfo<File> responseInfo) {

                // Records the package name before install, reading it from the downloaded file's
                // path.
                getApkPackageName(mContext, responseInfo.result.getPath(), prodId, prodName, url, businessType); //获取应用包名
                //统计 下载三方文件 成功后的回调=》=》3
                statisticData(prodId, prodName, url, businessType, "3");
                // The Handler posts to the thread running this callback. The installer starts 2000
                // ms later, after the toast and the dialog dismissal.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Log.d("vvv", "run: Step 0: 下载完。。。");
                        ToastUtil.showLongToast(mContext, "即将弹出安装选项，请点击确定安装更新！");
                        dialog.dismiss();
                        Log.d("vvv", "run: Step 1: 下载完后拿到的地址：" + responseInfo.result.getPath());
                        installApkFile(mContext, responseInfo.result);
                        Log.d("vvv", "run: Step 3: 安装唤起执行完");
                    }
                }, 2000);

                // Sent immediately after scheduling, so it goes out before the delayed install
                // actually runs.
                statisticData(prodId, prodName, url, businessType, "4");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, "网络错误,下载失败！");
                statisticData(prodId, prodName, url, businessType, "6");
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // Cancellation reports the same step code as a network failure.
                statisticData(prodId, prodName, url, businessType, "6");
            }
        });
    }

    /**
     * 由网络请求返回的地址，下载指定的apk文件
     *
     * @param uri
     */
    public void downloadMyApk(String uri) {
        HttpUtils utils = new HttpUtils();
        // A fixed file name is used for self-updates, so each new download replaces the previous
        // one.
        String path = "/sdcard/talvirex/download/update.apk";//本地保存路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = mContext.getFilesDir() + "/thirdapks/update.apk"; //本地路线
        }
        try {
            // Any old update file is removed first, so the download starts fresh instead of
            // resuming or reusing an outdated APK. Errors during deletion are ignored.
            deleteFile(new File(path));
        } catch (Exception e) {

        }
        // Follows the same callback pattern as downloadThirdPartyApk, but sends no statistics and
        // records no package name.
        utils.download(uri, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                if (dialog != null) dialog.dismiss();
                dialog = new AutoUpdatePdialog(mContext);
                dialog.setMessage("正在下载");
                dialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                DecimalFormat df = new DecimalFormat("0.0");
                float fcurrent = (float) current;//当前下载的字节
                float fLength = (float) total; //总字节
                dialog.getProgress().setAnimationSetProgress(Math.abs((int) ((fcurrent / fLength) * 100)));
                dialog.setMessage("已下载:" + df.format(fcurrent / 1024 / 1024) + "MB/总共:" + df.format(fLength / 1024 / 1024) + "MB");
            }

            @Override
            public void onSuccess(final ResponseInfo<File> responseInfo) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showLongToast(mContext, "即将弹出安装选项，请点击确定安装更新！");
                        dialog.dismiss();
                        installApkFile(mContext, responseInfo.result);
                    }
                }, 2000);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, "网络错误,下载失败！");
            }

        });
    }

    /**
     * 上报下载统计数据，失败时忽略
     *
     * @param prodId
     * @param prodName
     * @param url
     * @param businessType
     * @param step         统计接口中的步骤号
     */
    private void statisticData(String prodId, String prodName, String url, String businessType, String step) {
        try {
            // Any exception from reporting is swallowed, so statistics can never stop a download
            // or install.
            new PostRequest(mContext).postData(prodId, prodName, url, businessType, step);
        } catch (Exception e) {

        }
    }

    /**
     * 唤醒安装apk程序安装安卓app
     *
     * @param context
     * @param file
     */
    public static void installApkFile(Context context, File file) {
        Intent intent_install = new Intent(Intent.ACTION_VIEW);//创建安装意图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //处理兼容安卓7.0等问题
            // setFlags replaces all existing flags, so it must come before addFlags, or NEW_TASK
            // would be lost.
            intent_install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //临时的获取文件的读权限
            intent_install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //以新栈开始激活
            Uri uriFile = FileProvider.getUriForFile(context, "com.talvirex.workproject.xygjlm.fileprovider", file); //获取文件代理Uri
            intent_install.setDataAndType(uriFile, "application/vnd.android.package-archive"); //设置安装数据和数据类型
            //判断 安装未知来源应用 的权限是否打开
            boolean unKnowPermission = true;
            // canRequestPackageInstalls exists only from Android 8.0. Below that, installs are
            // treated as allowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                unKnowPermission = context.getPackageManager().canRequestPackageInstalls(); //是否允许 安装未知来源app
            }
            if (!unKnowPermission) {   //如果没有开启允许接受未知来源 的权限，就引导用户开启
                // Asks the Activity for the permission with request code 6666. The install intent
                // is still started right after, without waiting for the result.
                ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 6666);
            }
        } else {
            intent_install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent_install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent_install);
    }

    /**
     * 安装前先拿到packageName，记录到第三方apk列表中
     *
     * @param context
     * @param path
     */
    public static void getApkPackageName(Context context, String path, String ampProdId, String ampProdName, String ampUrl, String businessType) {
        PackageManager packageManager = context.getPackageManager();
        // Parses the APK without installing it. An unreadable or incomplete file yields null, and
        // nothing is recorded.
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);

        if (packageInfo != null) {
            String packagename = packageInfo.applicationInfo.packageName; //这个就是app包名
            Log.d("dev", "getApkPackageName: " + packagename);
            //获取已缓存的包名列表，判断是否存在当前包名
            ThirdApkListUtil thirdApkListUtil = new ThirdApkListUtil();
            String packageNameList = thirdApkListUtil.getThirdApkListStr(context);
            Log.d("dev", "0 - packageNameList: " + packageNameList);
            // The stored list is one string, and contains() matches substrings. A package whose
            // name appears anywhere in the list is skipped, and one fixed package name is never
            // recorded.
            if (!packageNameList.contains(packagename) && !"com.tencent.android.qqdownloader".equals(packagename)) {
                //补充汇报信息
                String ampInfo = ampProdId + "%" + ampProdName + "%" + ampUrl + "%" + businessType;
                String thisAppInfor = packagename + "%" + ampInfo;
                //拼接
                packageNameList = thisAppInfor + "&" + packageNameList;
                //保存
                thirdApkListUtil.saveThirdApkListStr(context, packageNameList);
                Log.d("dev", "1 - packageNameList:" + packageNameList);
            }
        }
        Log.d("dev", "getApkPackageName: finish");
    }

}
