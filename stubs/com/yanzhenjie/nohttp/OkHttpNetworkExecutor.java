// Stand-in for NoHttp's OkHttp network executor: sends a request with okhttp3, GET parameters as the query
// string and POST parameters as a form body, and reads the answer as text.
package com.yanzhenjie.nohttp;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class OkHttpNetworkExecutor {
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    /** Only string requests are made, so the body is the result. */
    @SuppressWarnings("unchecked")
    public <T> Response<T> execute(Request<T> request, int connectTimeout, int readTimeout) throws IOException {
        String params = request.encodedParams();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (request.getRequestMethod() == RequestMethod.POST) {
            builder.url(request.url()).post(RequestBody.create(params, FORM));
        } else {
            String url = request.url();
            if (params.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + params;
            }
            builder.url(url).get();
        }
        OkHttpClient timed = client.newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .build();
        try (okhttp3.Response answer = timed.newCall(builder.build()).execute()) {
            return new Response<T>(answer.code(), (T) answer.body().string());
        }
    }
}
