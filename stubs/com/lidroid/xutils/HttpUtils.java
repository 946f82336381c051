// Stand-in for xUtils' HttpUtils: downloads a file with okhttp3 on a thread of its own and reports each step
// on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private final OkHttpClient client = new OkHttpClient();

    /** The target is written afresh and keeps its name: the program always passes autoRename false. */
    public void download(final String url, final String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        // download returns nothing in this stub, unlike xUtils, whose download returns an
        // HttpHandler that can cancel it.
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    long done = 0;
                    try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful()) {
                            throw new HttpException("HTTP " + response.code());
                        }
                        final long total = response.body().contentLength();
                        InputStream in = response.body().byteStream();
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[16 * 1024];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                final long current = done;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // onLoading is posted after every buffer read, unlike
                                        // xUtils, which limits these calls to the callback's rate.
                                        callBack.onLoading(total, current, false);
                                    }
                                });
                            }
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (IOException | RuntimeException | HttpException e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
