// Stand-in for NoHttp's Logger: while debug is on, each request is written to the Android log under the tag.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    static void d(String message) {
        if (sDebug) {
            Log.d(sTag, message);
        }
    }
}
