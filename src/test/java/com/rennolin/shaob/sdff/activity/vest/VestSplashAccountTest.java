/*
 * Drives VestSplashActivity, which after a short delay asks the server's /content/h5Url for a
 * switch. With the switch off it goes to VestLoginActivity without a stored user and to
 * VestMainActivity with one. With the switch on it goes to WebActivity, and the address is also
 * put in AppUtils.URL. No network, or a failed or unreadable reply, brings a retry dialog that
 * stays until a retry succeeds. Tests that change the server's switch or BaseAddress.HOST set them
 * back, so later splashes are unaffected.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.modle.cache.address.BaseAddress;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

import cpsserver.CpsServer;

/** The H5 splash, started by its intent, and the web page it may open. */
@RunWith(RobolectricTestRunner.class)
public class VestSplashAccountTest extends VestTestBase {

    private VestSplashActivity splash() {
        // Each call builds and sets up a fresh splash from an explicit intent, and next() is what
        // lets its delayed start run.
        return Robolectric.buildActivity(VestSplashActivity.class, new Intent(app, VestSplashActivity.class)).setup().get();
    }

    /** Runs the splash's delayed start and waits for the screen it opens after /content/h5Url. */
    private Intent next(VestSplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The 500 ms idle runs the posted start; the next screen starts only after the network
        // reply, so the wait polls for it.
        AppTestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void switchOffOpensLoginWithoutUserAndMainWithOne() {
        VestSplashActivity loggedOut = splash();
        // With the switch off, only the stored user decides between login and main, and either way
        // the splash finishes.
        assertEquals(VestLoginActivity.class.getName(), next(loggedOut).getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());

        login();
        VestSplashActivity loggedIn = splash();
        assertEquals(VestMainActivity.class.getName(), next(loggedIn).getComponent().getClassName());
        assertTrue(loggedIn.isFinishing());
    }

    /** The web page the splash opens loads its address, shows the progress and closes. */
    @Test
    public void switchOnWithAnHttpAddressOpensTheWebPageThatLoadsItAndCloses() {
        CpsServer server = AppTestSupport.server();
        String page = server.root() + "/protocol/XYGJUserService";
        // The switch is turned on with an http address, and the finally block turns it off again
        // so other tests still see it off.
        server.setH5("1", page);
        try {
            VestSplashActivity splash = splash();
            Intent intent = next(splash);
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            assertEquals(page, AppUtils.URL);
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            layout(web);
            android.webkit.WebView engine = find(web.getWindow().getDecorView(), android.webkit.WebView.class);
            assertEquals(page, shadowOf(engine).getLastLoadedUrl());

            ProgressBar progress = web.findViewById(R.id.progressbar);
            // Below 100 the bar shows the progress and stays visible; at 100 it is hidden.
            shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 40);
            assertEquals(40, progress.getProgress());
            assertEquals(View.VISIBLE, progress.getVisibility());
            shadowOf(engine).getWebChromeClient().onProgressChanged(engine, 100);
            assertEquals(View.GONE, progress.getVisibility());

            click(web, R.id.btn_close);
            assertTrue(web.isFinishing());
            // A second WebActivity from the same intent checks the back button too, since the
            // first one is already finishing.
            WebActivity again = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            click(again, R.id.back);
            assertTrue(again.isFinishing());
        } finally {
            server.setH5("0", "");
        }
    }

    @Test
    public void withoutNetworkTheRetryDialogStaysUntilTheNetworkIsBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the retry dialog shows before any request; pressing retry while
        // still offline leaves it showing, and only a retry with the network back dismisses it and
        // goes on to login.
        shadowOf(cm).setActiveNetworkInfo(null);
        VestSplashActivity splash = splash();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("哎呀，网络飞到了外太空，请重试", shadowOf(retry).getMessage().toString());

        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(retry.isShowing());
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(retry.isShowing());
        assertEquals(VestLoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** A reply that cannot be read (the root does not serve /content/h5Url), or none, offers the retry. */
    @Test
    public void anUnreadableOrFailedReplyOffersTheRetry() throws Exception {
        CpsServer server = AppTestSupport.server();
        int closed;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the second host refuses connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        for (String host : new String[]{server.root(), "http://127.0.0.1:" + closed}) {
            BaseAddress.HOST = host;
            // The count of shown dialogs taken before this splash lets the wait tell a new retry
            // dialog from one left by the earlier pass.
            int shown = ShadowDialog.getShownDialogs().size();
            VestSplashActivity splash = splash();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppTestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("哎呀，网络飞到了外太空，请重试", shadowOf(retry).getMessage().toString());
            // HOST is pointed back at the working server before the retry, so the retry succeeds
            // and the loop also ends with HOST restored.
            BaseAddress.HOST = server.baseUrl();
            retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(VestLoginActivity.class.getName(), next(splash).getComponent().getClassName());
        }
    }

    @Test
    public void backInTheWebPageGoesToThePageBefore() {
        String page = AppTestSupport.server().root() + "/protocol/XYGJUserService";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("url", page)).setup().get();
        android.webkit.WebView engine = find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        // the user follows a link on the page
        shadowOf(engine).pushEntryToHistory(page);
        // Two history entries give the page something to go back to; the key is consumed and
        // goBack runs once, leaving the first address loaded.
        shadowOf(engine).pushEntryToHistory(page + "?next");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(engine).getGoBackInvocations());
        assertEquals(page, engine.getUrl());
    }
}
