/*
 * Checks a server for a newer build of the running app, tells the user through a toast or a
 * dialog, downloads the APK with a progress dialog and hands the file to the system installer. It
 * also downloads and installs other APKs by product id, reporting each download stage to the
 * server. CheckUpdate, or the listener overload of requestUpdateAppInfor, posts the installed
 * version code and name, and the update flag in the JSON reply picks between an optional dialog, a
 * non-cancelable dialog or nothing. Both download methods share the single dialog field: onStart
 * replaces it and success or failure dismisses it. installApkFile is static and builds the install
 * intent differently from Android N on.
 */
package com.rennolin.shaob.controller.utils;

import android.Manifest;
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

import com.google.gson.Gson;
import com.rennolin.shaob.modle.cache.address.PostMethodAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnUpdateListener;
import com.rennolin.shaob.modle.entity.javabeans.UpdateApp;
import com.rennolin.shaob.modle.runable.task.RxNoHttp;
import com.rennolin.shaob.modle.runable.task.SimpleSubscriber;
import com.rennolin.shaob.view.AnimationProgressBar;
import com.rennolin.shaob.view.AutoUpdatePdialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 自动升级的类
 */

public class AutoUpdate {
    /**
     * Used for every toast, dialog, request and file path; it is also passed to installApkFile,
     * which casts it to Activity on Android O and later when install permission is missing.
     */
    Context mContext;
    /**
     * Written by CheckUpdate only; the requests below load the version code again rather than
     * reading this field.
     */
    public int localVersion = 1;
    /**
     * Progress dialog shared by both download methods; each onStart dismisses the previous one
     * before creating its own, so only the latest download shows progress.
     */
    AutoUpdatePdialog dialog = null;

    public AutoUpdate(Context context) {
        this.mContext = context;
    }

    /**
     * isShowDialog controls the "checking" toast and whether a no-update reply gives the "already
     * latest" toast; the update dialogs appear either way.
     */
    public void CheckUpdate(boolean isShowDialog) {
        localVersion = AppUtils.loadVersionCode(mContext);
        if (isShowDialog)
            ToastUtilOld.showShortToast(mContext, "正在检查更新...");
        requestUpdateAppInfor(isShowDialog);
    }

    /**
     * Starts the installer with a plain file Uri and no read grant, the same way installApkFile
     * does below Android N.
     */
    public void setup(Context con, File apkFile) {
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        con.startActivity(intent);
    }

    //<editor-fold desc="请求更新接口 requestUpdateAppInfor">
    private void requestUpdateAppInfor(final boolean show) {
        // Posts the package name, the numeric version code and the version name to the update-info
        // address; AppUtils.addUrlParam adds further parameters taken from the context.
        Request request = NoHttp.createStringRequest(new PostMethodAddress().updateInfo(), RequestMethod.POST);
        AppUtils.addUrlParam(request, mContext);
        request.add("appInfo", mContext.getPackageName());// AppKey
        request.add("digitalVersion", "" + AppUtils.loadVersionCode(mContext));// 客户端版本号
        request.add("viewVersion", AppUtils.loadVersionName(mContext));
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onNext(Response<String> result) {
                        // Only an HTTP 200 reply is parsed; any other code goes straight to
                        // logging, with no dialog or toast.
                        if (result.responseCode() == 200) {
                            UpdateApp app = new Gson().fromJson(result.get(), UpdateApp.class);
                            // Flag "1" offers an optional update and "2" forces one. Any other
                            // value shows the "latest" toast only when the caller asked for
                            // feedback, so flag "0" with show false ends silently.
                            if ("1".equals(app.getData().getUpdateFlag())) {
                                showSuggestedDialog(app);
                            } else if ("2".equals(app.getData().getUpdateFlag())) {
                                showForceDialog(app);
                            } else if (show) {
                                showNoNeed();
                            }
                        }
                        // Every reply is logged, after any dialog has been shown.
                        AppUtils.logRequestInfor(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are left to SimpleSubscriber's default handling; no message is
                        // shown here.
                        super.onError(e);
                    }
                }
        );
    }

    //</editor-fold>
    //<editor-fold desc="请求更新接口 -回调监听 requestUpdateAppInfor">
    public void requestUpdateAppInfor(final boolean isShowDialog, final OnUpdateListener onUpdateListener) {
        // Hands the raw update flag to onUpdateListener for every 200 reply so the caller decides
        // what to do. With isShowDialog it also shows the forced dialog for flag "2", but never
        // the optional dialog or the "latest" toast.
        Request request = NoHttp.createStringRequest(new PostMethodAddress().updateInfo(), RequestMethod.POST);
        request.add("appInfo", mContext.getPackageName());// AppKey
        request.add("digitalVersion", "" + AppUtils.loadVersionCode(mContext));// 客户端版本号
        request.add("viewVersion", AppUtils.loadVersionName(mContext));
        AppUtils.addUrlParam(request, mContext);
        RxNoHttp.request(mContext, request, new SimpleSubscriber<Response<String>>() {
                    @Override
                    public void onNext(Response<String> result) {
                        // Unlike the private variant, the reply is logged before it is parsed.
                        AppUtils.logRequestInfor(result);
                        if (result.responseCode() == 200) {
                            UpdateApp app = new Gson().fromJson(result.get(), UpdateApp.class);
                            // The listener is told before the forced dialog is shown.
                            onUpdateListener.getUpdateFlag(app.getData().getUpdateFlag());
                            if (isShowDialog && "2".equals(app.getData().getUpdateFlag())) {
                                showForceDialog(app);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }
        );

    }
    //</editor-fold>

    /**
     * 删除文件
     */
    public void deleteFile(File delFile) {
        // Deletes a file or a whole directory tree depth-first: children go first because a
        // directory must be empty before its own delete can succeed. The results of delete are not
        // checked.
        if (!delFile.exists())
            return;
        if (delFile.isFile()) {
            delFile.delete();
        } else if (delFile.isDirectory()) {
            File[] subFiles = delFile.listFiles();
            for (int i = 0; i < subFiles.length; i++) {
                deleteFile(subFiles[i]);
            }
        }
        // Removes the now-empty directory; for a plain file this repeats the delete above.
        delFile.delete();
    }

    /**
     * Returns true only when there is an active network and it is Wi-Fi; with no active network it
     * returns false.
     */
    public boolean isWifi(Context con) {
        ConnectivityManager conMan = (ConnectivityManager) con
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void showNoNeed() {
        ToastUtilOld.showLongToast(mContext, "已经是最新版本");
    }

    /**
     * Cancelable dialog: the negative button just closes it, and the positive one starts
     * downloadMyApk with the server's URL.
     */
    private void showSuggestedDialog(final UpdateApp app) {
        new AlertDialog.Builder(mContext).setCancelable(true)
                .setTitle("版本更新")
                .setMessage(app.getData().getUpdateMsg())
                .setNegativeButton("以后再说", null)
                .setPositiveButton("升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadMyApk(app.getData().getUpdateUrl());
                    }
                }).show();
    }

    /**
     * 强制更新
     */
    private void showForceDialog(final UpdateApp app) {
        // setCancelable(false) and a single positive button leave downloading as the only way out
        // of this dialog.
        new AlertDialog.Builder(mContext).setCancelable(false)
                .setTitle("版本更新")
                .setMessage(app.getData().getUpdateMsg())
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadMyApk(app.getData().getUpdateUrl());
                    }
                }).show();
    }

    /**
     * 下载APK 文件
     */
    public void downloadMyApk(String updateUrl) {
        // Below Android N the APK goes to a fixed external-storage path; from N on it goes under
        // the app's files directory, which installApkFile then exposes through FileProvider.
        String path = "/sdcard/talvirex/download/update.apk";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = mContext.getFilesDir() + "/thirdapks" + "/update.apk";
        }
        try {
            // Any earlier update.apk is removed so the new download starts from an empty file; an
            // error here is ignored and the download goes ahead.
            deleteFile(new File(path));
        } catch (Exception e) {

        }
        HttpUtils httpUtils = new HttpUtils();
        // The two booleans are xUtils' autoResume (true) and autoRename (false), so the file keeps
        // exactly the chosen path.
        httpUtils.download(updateUrl, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                // Closes any dialog left over from an earlier download before the shared field is
                // replaced.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new AutoUpdatePdialog(mContext);
                dialog.setMessage("正在下载");
                dialog.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Bytes are divided by 1024 twice to get megabytes. For example, current 5242880
                // and total 10485760 show "5.0MB/10.0MB", and the bar gets (5242880 / 10485760) *
                // 100 = 50.
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                float mb = 1024;
                float totalCurrent = current / mb / mb;
                float totalTotal = total / mb / mb;
                AnimationProgressBar animationProgressBar = dialog.getProgress();
                animationProgressBar.setAnimationSetProgress(Math.abs((int) ((current / (float) total) * 100)));
                dialog.setMessage("已下载:" + decimalFormat.format(totalCurrent) + "MB" + "/" + "总共:" + decimalFormat.format(totalTotal) + "MB");
            }

            /**
             * 文件下载成功后
             */
            @Override
            public void onSuccess(final ResponseInfo<File> responseInfo) {
                // 延迟2秒以后再启动安装，以让百分比完全显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtilOld.showLongToast(mContext, "即将弹出安装选项，请点击确定安装更新！");
                        // The progress dialog is closed before the installer opens;
                        // responseInfo.result is the downloaded file.
                        dialog.dismiss();
                        // 启动安装，参数1为上下文，参数2为apk文件
                        installApkFile(mContext, responseInfo.result);
                    }
                }, 2000);
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Closes the progress dialog and reports the failure; any partial file stays on
                // disk until the next call deletes it.
                dialog.dismiss();
                ToastUtilOld.showShortToast(mContext, "网络错误,下载失败！");
            }
        });
    }

    /**
     * 安装APK文件
     */
    public static void installApkFile(Context con, File apkFile) {
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N the file is shared as a FileProvider content Uri with a read grant,
        // because the installer runs in another app; below N a plain file Uri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 声明需要的临时权限
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            // addFlags keeps the read grant that setFlags just set, whereas a second setFlags
            // would replace it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 第二个参数为 FileProvider 的 authorities
            Uri imageUri = FileProvider.getUriForFile(con, "com.rennolin.shaob.sdff" + ".fileprovider", apkFile);
            intent.setDataAndType(imageUri, "application/vnd.android.package-archive");
            // On Android O and later, if the app may not yet request installs, it asks for
            // REQUEST_INSTALL_PACKAGES, so con must then be an Activity. The install intent is
            // started straight after that request either way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0(26)
                //先判断是否有安装未知来源应用的权限
                boolean haveInstallPermission = con.getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    //弹框提示用户手动打开
                    Activity activity = (Activity) con;
                    ActivityCompat.requestPermissions(
                            activity, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 执行意图进行安装
        con.startActivity(intent);
    }

    // ----------------------------------------------------------------------------------------
    // ---------------------下载第三方APK和安装 downloadThirdPartyApk -------------------------
    // ----------------------------------------------------------------------------------------


    /**
     * 通过 PackageArchiveInfo 得到 APK 包名
     *
     * @param apkFilePath
     */
    public static void getApkPackageName(Context context, String apkFilePath,
                                         String prodId, String prodName, String url, String businessType) {
        // Reads the package name from the APK file itself and, when it is new, prepends a record
        // to the stored third-party list.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath,
                PackageManager.GET_ACTIVITIES);
        // A file that PackageManager can't parse gives null, and nothing is stored.
        if (info != null) {
            String packageName = info.applicationInfo.packageName;
            AppUtils.log("getApkPackageName: " + packageName);
            ThirdApkListUtil thirdApkListUtil = new ThirdApkListUtil();
            String packageNameList = thirdApkListUtil.getThirdApkListStr(context);
            AppUtils.log("0 - packageNameList: " + packageNameList);
            // contains is a substring test on the whole stored string, so a name found anywhere in
            // it is not added again; one fixed package name is never recorded.
            if (!packageNameList.contains(packageName)
                    && !"com.tencent.android.qqdownloader".equals(packageName)) {
                String datas =
                        prodId + "%" + prodName + "%" + url + "%" + businessType;
                // Records are joined by "&" and fields by "%". For example, package a.b added to
                // list "x%..." gives "a.b%1%Name%u%t&x%...".
                packageNameList = packageName + "%" + datas + "&" + packageNameList;
                thirdApkListUtil.saveThirdApkListStr(context, packageNameList);
                AppUtils.log("1 - packageNameList:" + packageNameList);
            }
        }
        AppUtils.log("getApkPackageName: finish");
    }

    /**
     * 下载第三方 APK，并打开。
     *
     * @param updateUrl    下载地址
     * @param prodId       APK 上架渠道商品 id
     * @param prodName     APK 名字
     * @param url          调接口上传数据得到的 url
     * @param businessType 业务类型
     * @param position     点击的位置数
     */
    public void downloadThirdPartyApk(final String updateUrl, final String prodId, final String prodName,
                                      final String url, final String businessType, final int position) {
        // The file is named after prodId, so each product keeps its own APK and a later call can
        // reuse it.
        String name = prodId + ".apk";
        String path = "/sdcard/talvirex/download/" + name;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = mContext.getFilesDir() + "/thirdapks" + "/" + name;
            AppUtils.log("下载前准备的地址：" + path);
        }
        // 应用私有目录中存在完整的 APK 文件时，直接安装；未下完的重新下载
        File apk = new File(path);
        // From N on, an existing file that PackageManager can parse counts as complete and is
        // installed at once, with no download and no statistics. A partial file fails that parse
        // and is downloaded again. Below N the download always runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && apk.exists() && apk.isFile()
                && mContext.getPackageManager().getPackageArchiveInfo(path, 0) != null) {
            AppUtils.log("app 地址为：" + path);
            installApkFile(mContext, apk);
            return;
        }

        HttpUtils httpUtils = new HttpUtils();
        // Unlike downloadMyApk, no old file is deleted before the download.
        httpUtils.download(updateUrl, path, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                // After the dialog is replaced, event "5" is reported; onStart runs only when a
                // real download begins.
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = new AutoUpdatePdialog(mContext);
                dialog.setMessage("正在下载");
                dialog.show();

                //本地无该应用安装包时，上传数据到服务器
                statisticData(prodId, prodName, url, businessType, "5", position);
            }

            /**对应的相应的下载进度
             * @param total 文件的总大小
             * @param current 当前下载的数据个数
             * @param isUploading 表示是否为上传
             */
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                float mb = 1024;
                float totalCurrent = current / mb / mb;
                float totalTotal = total / mb / mb;
                AnimationProgressBar animationProgressBar = dialog.getProgress();
                animationProgressBar.setAnimationSetProgress(Math.abs((int) ((current / (float) total) * 100)));
                dialog.setMessage("已下载:" + decimalFormat.format(totalCurrent) + "MB" + "/" + "总共:" + decimalFormat.format(totalTotal) + "MB");
            }

            /**
             * 文件下载成功后
             */
            @Override
            public void onSuccess(final ResponseInfo<File> responseInfo) {
                // 获取第三方应用的包名，并存储起来
                getApkPackageName(mContext, responseInfo.result.getPath(), prodId, prodName, url, businessType);

                // 上传应用下载成功的数据
                statisticData(prodId, prodName, url, businessType, "3", position);

                // 延迟2秒以后再启动安装，以让百分比完全显示
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs two seconds after onSuccess; by then events "3" and "4" have
                        // already been sent, because onSuccess reports them without waiting for
                        // this delay.
                        AppUtils.log("run: Step 0: 下载完。。。");
                        ToastUtil.showShortToast(mContext, "即将弹出安装选项，请点击确定安装更新！");
                        dialog.dismiss();
                        AppUtils.log("run: Step 1: 下载完后拿到的地址：" + responseInfo.result.getPath());
                        // 启动安装，参数1为上下文，参数2为apk文件
                        installApkFile(mContext, responseInfo.result);
                        AppUtils.log("run: Step 3: 安装唤起执行完");
                    }
                }, 2000);
                // 上传应用进入安装界面的数据
                statisticData(prodId, prodName, url, businessType, "4", position);
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Failure and cancellation, handled below, both report event "6".
                dialog.dismiss();
                ToastUtil.showShortToast(mContext, "网络错误,下载失败！");
                // 上传应用下载失败的信息
                statisticData(prodId, prodName, url, businessType, "6", position);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // 上传应用下载取消的信息
                statisticData(prodId, prodName, url, businessType, "6", position);
            }
        });
    }

    /**
     * 上传下载应用的数据
     *
     * @param prodId
     * @param prodName
     * @param url
     * @param businessType
     * @param eventType
     * @param position
     */
    private void statisticData(String prodId, String prodName, String url,
                               String businessType, String eventType, int position) {
        // Exceptions from building or sending the report are swallowed, so a failed report doesn't
        // interrupt a download or an install.
        try {
            new PostRequest(mContext).postData(prodId, prodName, url, businessType, position, eventType);
        } catch (Exception e) {
        }
    }
}
