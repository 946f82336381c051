package com.rennolin.shaob.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Calls du() on the main thread every period ms while the loop is on.
 */
public abstract class LoopHandler extends Handler {
    private final long period;
    private boolean loop;

    public LoopHandler(long period) {
        super(Looper.getMainLooper());
        this.period = period;
    }

    /**
     * Turning it on (again) starts a fresh period; turning it off drops the pending tick.
     */
    public void setLoop(boolean loop) {
        this.loop = loop;
        removeMessages(0);
        if (loop) {
            sendEmptyMessageDelayed(0, period);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!loop) {
            return;
        }
        du();
        // du() may have turned the loop off, or restarted it.
        if (loop && !hasMessages(0)) {
            sendEmptyMessageDelayed(0, period);
        }
    }

    public abstract void du();
}
