/*
 * Checks the update flow against the shared CpsServer. The version pair set on the server decides
 * whether opening MainActivity shows an update dialog and whether that dialog can be dismissed.
 * Accepting the update downloads the package under files/thirdapks behind a progress dialog, then
 * starts the installer. The tests also cover the explicit check on page three, a failed download,
 * the re-download of a partial product package, and MainActivity's package receiver, whose output
 * is read from the AppUtils log tag. Answers land on the paused main looper, so every wait goes
 * through AppTestSupport.idleUntil.
 */
package com.rennolin.shaob.controller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import cpsserver.CpsServer;

/** The update check, download and install of AutoUpdate, and MainActivity's package receiver. */
@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    private CpsServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        AppUtils.isShowRecommendDialog = false;
    }

    @After
    public void tearDown() {
        // The server is a static singleton shared by all tests, so the pair is put back to (8004,
        // 8000), under which the check finds nothing new, as
        // mainChecksSilentlyAndPageThreeChecksAloud expects.
        server.setVersion(8004, 8000);
    }

    private static MainActivity openMain() {
        // setup runs create, start and resume, and MainActivity sends its own update check during
        // them.
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    private static AlertDialog updateDialog() {
        // Waits for any alert dialog, then confirms by title and message that it is the update
        // dialog.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("发现新版本，请更新", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void mainChecksSilentlyAndPageThreeChecksAloud() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.btn_bottom_3).performClick();
        main.pag3.findViewById(R.id.btn_page3_upDate).performClick();
        // The first toast appears at once on click; the result toast comes only after the server
        // answers.
        assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Gives MainActivity's own check, sent at startup, real time to get its answer, and the
        // next idle delivers it. Exactly two toasts in all means that check showed nothing.
        Thread.sleep(500);
        AppTestSupport.idleUntil(() -> true);
        assertEquals("the silent check said nothing", 2, ShadowToast.shownToastCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void flagOneOffersAnUpdateThatCanBePutOff() {
        server.setVersion(9000, 8000);
        openMain();
        AlertDialog dialog = updateDialog();
        // With (9000, 8000) the dialog can be cancelled, and its negative button closes it.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertFalse(dialog.isShowing());
        // The latest dialog is still this one, so putting off the update opens nothing else.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }

    @Test
    public void flagTwoForcesTheUpdate() {
        server.setVersion(9000, 9000);
        openMain();
        AlertDialog dialog = updateDialog();
        // With (9000, 9000) the dialog cannot be cancelled, its negative button is gone and only
        // 确定 is offered.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void upgradeDownloadsWithProgressAndInstalls() throws Exception {
        server.setVersion(9000, 8000);
        MainActivity main = openMain();
        File apk = new File(main.getFilesDir(), "thirdapks/update.apk");
        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until the latest dialog is the progress dialog, which is recognized by its
        // progress bar.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progressbar) != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView text = progress.findViewById(R.id.dialog_text);
        AppTestSupport.idleUntil(() -> {
            // Each round also moves the looper clock forward 500 ms, so delayed posts from the
            // download can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "即将弹出安装选项，请点击确定安装更新！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The file holds only twelve bytes, so both sizes print as 0.0 MB while the bar reaches
        // 100.
        assertEquals("已下载:0.0MB/总共:0.0MB", text.getText().toString());
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressbar)).getProgress());
        assertFalse(progress.isShowing());

        // The installer intent opens the file through the app's FileProvider content URI and
        // grants read access to it.
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.rennolin.shaob.sdff.fileprovider/thirdapks/update.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the installer is started once; the other start asks for the right to install
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSo() {
        MainActivity main = openMain();
        // A path the server does not have makes the download fail.
        new AutoUpdate(main).downloadMyApk(server.root() + "/download/missing.apk");
        AppTestSupport.idleUntil(() -> "网络错误,下载失败！".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed and no installer is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mainNotesPackagesAddedAndRemovedWhileOpen() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.demo")));
        AppTestSupport.idleUntil(() -> true);
        assertEquals(1, logs("app installed :com.example.demo"));
        assertEquals(1, logs("app uninstalled:com.example.demo"));

        // After destroy the receiver no longer hears broadcasts, so a second ADDED broadcast
        // leaves the count at one.
        controller.pause().stop().destroy();
        main.getApplicationContext().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
        AppTestSupport.idleUntil(() -> true);
        assertEquals(1, logs("app installed :com.example.demo"));
    }

    @Test
    public void aBrokenOffProductApkIsDownloadedAgain() throws Exception {
        MainActivity main = openMain();
        File apk = new File(main.getFilesDir(), "thirdapks/1001.apk");
        apk.getParentFile().mkdirs();
        // A shorter file already sits at the target path, as an interrupted download would leave
        // it.
        Files.write(apk.toPath(), "stand-in".getBytes("UTF-8"));
        new AutoUpdate(main).downloadThirdPartyApk(server.root() + "/download/app-release.apk",
                "1001", "闪电贷", "https://www.lender.example/p/1001", "0", 7);
        // Waits until the file has been replaced by the twelve-byte download; keeping the old file
        // would leave 8 bytes, and appending would give 20.
        AppTestSupport.idleUntil(() -> apk.length() == "stand-in apk".length());
        assertEquals("stand-in apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    private static long logs(String msg) {
        // Counts log entries under the AppUtils tag whose message equals msg exactly.
        return ShadowLog.getLogsForTag("AppUtils").stream().filter(l -> msg.equals(l.msg)).count();
    }
}
