/*
 * Reads the Wi-Fi MAC address from WifiManager through the application context.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class MacUtil {

    /**
     * 设备 Wi-Fi 的 MAC 地址, 取不到时为 ""
     */
    public static String getMac(Context context) {
        // A null anywhere along the chain, or any exception, gives "", so callers can put the
        // value into a request without checking it.
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
