package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cpsserver.CpsServer;

@RunWith(RobolectricTestRunner.class)
public class TbsWebActivityTest {

    @Test
    public void productPageShowsTitleAndProgressAndAnApkPostsTheStatisticAndOffersABrowser() {
        CpsServer server = AppTestSupport.server();
        String userId = LoanLogin.login("13900000501");
        // The URL deliberately has no scheme, and `_position` is an int that later comes back from
        // the server as the string "4".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TbsWebActivity.class)
                .putExtra("title", "闪电贷").putExtra("url", "www.lender.example/p/1001")
                .putExtra("prodId", "1001").putExtra("prodName", "闪电贷")
                .putExtra("businessType", "0").putExtra("_position", 4);
        TbsWebActivity screen = Robolectric.buildActivity(TbsWebActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        ProgressBar progress = screen.findViewById(R.id.progressbar);
        assertEquals("http://www.lender.example/p/1001", shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView renders nothing, so the test calls the activity's own chrome and
        // view clients directly to simulate loading.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // At 100 the bar is hidden; below that it stays visible and shows the value.
        assertEquals(View.GONE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.lender.example/p/1001");
        assertEquals(web.getTitle(), ((TextView) screen.findViewById(R.id.tv_textTitle)).getText().toString());

        String apk = "http://www.lender.example/d/1001.apk";
        // The package manager knows no app for `ACTION_VIEW` on this URL yet, so the screen can
        // only show a toast.
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "android", "", "application/vnd.android.package-archive", 1);
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        // Registering a handler for that exact view intent makes the next identical download
        // resolve, which switches the screen to a chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)), browser);
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "android", "", "application/vnd.android.package-archive", 1);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the original view intent in `EXTRA_INTENT`, so the APK URL is read
        // from there.
        assertEquals(apk, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // The statistic is posted in the background, and the server keeps views from other users,
        // so the test waits for and picks the entry with this login's user id.
        AppTestSupport.idleUntil(() -> server.productViews().stream().anyMatch(v -> userId.equals(v.get("userId"))));
        Map<String, String> view = server.productViews().stream().filter(v -> userId.equals(v.get("userId"))).findFirst().get();
        assertEquals("2", view.get("infoType"));
        assertEquals("1001", view.get("prodId"));
        // The recorded URL is the prefixed one, not the raw extra.
        assertEquals("http://www.lender.example/p/1001", view.get("url"));
        assertEquals("4", view.get("position"));
    }

    @Test
    public void securePageLoadsNoPlainHttpPartsAndBackAfterALinkGoesBackInThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TbsWebActivity.class)
                .putExtra("url", "https://www.lender.example/p/1001");
        TbsWebActivity screen = Robolectric.buildActivity(TbsWebActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview);
        // The page loads over HTTPS, and the WebView is set never to load plain-HTTP resources
        // into it.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        shadowOf(web).pushEntryToHistory("https://www.lender.example/p/1001");
        // Two history entries make back navigation possible inside the WebView.
        shadowOf(web).pushEntryToHistory("https://www.lender.example/p/1001/apply");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The key is consumed (`true`), `goBack` runs once, and the activity stays open; with no
        // history, Back would fall through to closing.
        assertFalse(screen.isFinishing());
    }
}
