// Stand-in for NoHttp's DBCacheStore. The program turns it off, so it stores no answers.
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
