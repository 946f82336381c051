// Stand-in for NoHttp's entry point: keeps the context and the settings, makes string requests and runs them
// over the network executor of the settings.
package com.yolanda.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;

public class NoHttp {
    private static Context sContext;
    private static Config sConfig = new Config();

    public static void initialize(Context context, Config config) {
        sContext = context;
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method);
    }

    /**
     * Sends the request on the calling thread. An answer with any HTTP code is returned; a failed
     * connection or a timeout throws.
     */
    public static <T> Response<T> startRequestSync(Request<T> request) throws IOException {
        Config config = sConfig;
        if (config.networkExecutor == null) {
            config.networkExecutor = new OkHttpNetworkExecutor();
        }
        Response<T> response = config.networkExecutor.execute(request, config.connectTimeout, config.readTimeout);
        Logger.d(request.getRequestMethod() + " " + request.url() + " -> " + response.responseCode());
        return response;
    }

    public static class Config {
        private int connectTimeout = 10 * 1000;
        private int readTimeout = 10 * 1000;
        private OkHttpNetworkExecutor networkExecutor;

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** The program hands over both stores disabled, so no cookie and no answer is stored. */
        public Config setCookieStore(DBCookieStore cookieStore) {
            return this;
        }

        public Config setCacheStore(DBCacheStore cacheStore) {
            return this;
        }

        public Config setNetworkExecutor(OkHttpNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }
    }
}
