package com.rennolin.shaob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rennolin.shaob.modle.cache.address.BaseAddress;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cpsserver.CpsServer;

/** Shared by the tests: the stand-in backend on 127.0.0.1, and waiting for answers on the paused main looper. */
public final class AppTestSupport {
    private static CpsServer server;

    private AppTestSupport() {
    }

    /** Starts the stand-in backend once and points the app's host at it. */
    public static synchronized CpsServer server() {
        if (server == null) {
            try {
                server = CpsServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        BaseAddress.HOST = server.baseUrl();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
