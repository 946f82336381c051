/*
 * Logs the package named in package-added and package-removed broadcasts. On an install it also
 * reads the installed third-party app list from ThirdApkListUtil and, if the new package appears
 * there, logs the extra fields of its entry.
 */
package com.rennolin.shaob.sdff.serrvice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.ThirdApkListUtil;

public class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // intent 的 action 值 Intent.ACTION_PACKAGE_ADDED 或
            // Intent.ACTION_PACKAGE_REMOVED
            String action = intent.getAction();
            // intent.getData 的值 package:com.cf.demo
            String pkgName = intent.getDataString().substring(8, intent.getDataString().length());
            // substring(8) drops the 8-character "package:" scheme prefix from the data string.
            AppUtils.log("onReceive" + pkgName);

            if (action.equals((Intent.ACTION_PACKAGE_ADDED))) {
                //应用安装 进行读取
                ThirdApkListUtil thirdApkListUtil = new ThirdApkListUtil();
                String packageNameList = thirdApkListUtil.getThirdApkListStr(context);

                AppUtils.log("onReceive - packageNameList：" + packageNameList);
                // This is a substring test, so a package whose name lies inside a longer listed
                // name also matches.
                if (packageNameList.contains(pkgName)) {
                    AppUtils.log("onReceive - pkgName：" + pkgName);
                    try {
                        // Entries are "&"-separated with "%"-separated fields, and fields 1 to 4
                        // are logged. An entry with fewer than five fields throws, and the empty
                        // catch lets the install log still run.
                        String[] split = packageNameList.split("&");
                        for (int i = 0; i < split.length; i++) {
                            if (split[i].contains(pkgName)) {
                                String[] split1 = split[i].split("%");

                                AppUtils.log("onReceive: \n"
                                        + split1[1] + "\n"
                                        + split1[2] + "\n"
                                        + split1[3] + "\n"
                                        + split1[4]);
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                AppUtils.log("app installed :" + pkgName);
            } else if (action.equals((Intent.ACTION_PACKAGE_REMOVED))) {
                //应用被移除（删除）
                AppUtils.log("app uninstalled:" + pkgName);
            }
        }
    }
