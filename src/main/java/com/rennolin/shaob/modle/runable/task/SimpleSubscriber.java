package com.rennolin.shaob.modle.runable.task;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber of a request sent through RxNoHttp. Callers give onNext; onError and onCompleted do nothing
 * beyond logging, so overrides may call them.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		Log.e("RxNoHttp", "request failed", e);
	}
}
