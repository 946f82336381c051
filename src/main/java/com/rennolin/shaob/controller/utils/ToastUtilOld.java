/*
 * Shows a text toast for the platform's short or long duration. Unlike ToastUtil, it has no
 * resource-id overload.
 */
package com.rennolin.shaob.controller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtilOld {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
