package com.rennolin.shaob.modle.runable.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Sends a NoHttp request on an io thread and hands the answer to the subscriber on the main thread: onNext
 * then onCompleted, or onError when the request fails or onNext throws.
 */
public class RxNoHttp {

	public static void request(Context context, final Request<String> request,
			SimpleSubscriber<Response<String>> subscriber) {
		Observable.fromCallable(new Callable<Response<String>>() {
			@Override
			public Response<String> call() throws Exception {
				return NoHttp.startRequestSync(request);
			}
		}).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(new Executor() {
			private final Handler main = new Handler(Looper.getMainLooper());

			@Override
			public void execute(Runnable command) {
				main.post(command);
			}
		})).subscribe(subscriber);
	}

	/**
	 * The list screens pass true; the request is sent the same way.
	 */
	public static void request(boolean flag, Context context, Request<String> request,
			SimpleSubscriber<Response<String>> subscriber) {
		request(context, request, subscriber);
	}

	/**
	 * Used by the start-up requests; sent the same way.
	 */
	public static void requestAllow(Context context, Request<String> request,
			SimpleSubscriber<Response<String>> subscriber) {
		request(context, request, subscriber);
	}
}
