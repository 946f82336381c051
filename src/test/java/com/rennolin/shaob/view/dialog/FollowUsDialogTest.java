/*
 * Checks the follow-us dialog opened from the third bottom tab of MainActivity. The first test
 * waits for the QR image to load, then checks three things. Saving writes code.jpg under external
 * Pictures, and saving without write-storage permission asks for it with request code 666. Opening
 * WeChat shows a toast while the WeChat package is missing and starts its launcher activity once
 * it is registered. The second test points the image URL at an asset that does not exist and
 * checks that saving then writes nothing and leaves the dialog open.
 */
package com.rennolin.shaob.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.ImageView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FollowUsDialogTest {

    @Test
    public void qrImageIsSavedOrThePermissionAskedAndWeChatOpens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_bottom_3).performClick();
        main.findViewById(R.id.btn_page3_followUs).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView code = dialog.findViewById(R.id.iv_codeView);
        // Saving is checked only once the image view holds a drawable, since with none nothing is
        // saved, as the second test shows.
        AppTestSupport.idleUntil(() -> code.getDrawable() != null);

        dialog.findViewById(R.id.btn_save).performClick();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // A non-empty file shows that image bytes were written, not just that a file was created.
        assertTrue(new File(pictures, "code.jpg").length() > 0);
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        PackageInfo app = packages.getInternalMutablePackageInfo(main.getPackageName());
        // Robolectric grants the app every permission it requests: take this one away
        int write = Arrays.asList(app.requestedPermissions).indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Swapping the entry for another permission keeps the array's length. If the manifest does
        // not request WRITE_EXTERNAL_STORAGE, indexOf gives -1 and this line throws.
        app.requestedPermissions[write] = Manifest.permission.READ_EXTERNAL_STORAGE;
        dialog.findViewById(R.id.btn_save).performClick();
        // 666 is the request code the dialog passes when it asks for the permission.
        assertEquals(666, shadowOf(main).getLastRequestedPermission().requestCode);

        dialog.findViewById(R.id.btn_openWeChat).performClick();
        assertEquals("请安装最新版本的微信客户端", ShadowToast.getTextOfLatestToast());
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // Registering the activity with a MAIN/LAUNCHER filter makes com.tencent.mm resolve as an
        // installed app with a launcher entry, so the second click starts it instead of showing
        // the toast.
        packages.addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(weChat, launcher);
        dialog.findViewById(R.id.btn_openWeChat).performClick();
        assertEquals(weChat, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void saveBeforeTheImageHasLoadedSavesNothing() {
        // coderUrl is static and shared by every test, so it is restored in finally even when an
        // assertion fails.
        String qr = AppUtils.coderUrl;
        AppUtils.coderUrl = "file:///android_asset/no_such_qrcode.png";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.btn_bottom_3).performClick();
            main.findViewById(R.id.btn_page3_followUs).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_save).performClick();
            File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
            assertFalse(new File(pictures, "code.jpg").exists());
            assertTrue(dialog.isShowing());
        } finally {
            AppUtils.coderUrl = qr;
        }
    }
}
