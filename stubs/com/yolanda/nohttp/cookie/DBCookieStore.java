// Stand-in for NoHttp's DBCookieStore. The program turns it off, so it stores no cookies.
package com.yolanda.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
