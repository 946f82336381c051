/*
 * Walks the service screen: it checks the version label and the extra details shown on a long
 * press of the logo. It then checks that the email and QQ rows copy to the clipboard and confirm
 * with a toast or dialog, that the QQ dialog reports a missing QQ client, that the phone row opens
 * the dialer, and that the version row asks the test server for updates.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    @Test
    public void versionContactsCopiedCallAndUpdateCheck() {
        // Started first because the update check at the end talks to this server.
        AppTestSupport.server();
        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        TextView version = screen.findViewById(R.id.tv_appVerson);
        assertEquals("当前系统版本 v4.0.2", version.getText().toString());
        screen.findViewById(R.id.iv_logo).performLongClick();
        // Only the start of the revealed text is compared, so any lines after the ID and Code
        // lines may vary.
        assertTrue(version.getText().toString().startsWith("ID：503\nCode：8004"));

        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        screen.findViewById(R.id.btn_rlEmail).performClick();
        assertEquals(screen.getString(R.string.service_email), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邮箱地址已复制", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_rlQQ).performClick();
        assertEquals(screen.getString(R.string.service_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服QQ已复制，你可前往QQ加添", shadowOf(dialog).getMessage().toString());
        // The positive button tries to open QQ. Nothing on the Robolectric device handles that,
        // and the resulting toast comes later, hence the polling wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> "请安装最新版本的QQ客户端".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.btn_rlServiceNumber).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        // `ACTION_DIAL` opens the dialer with a `tel:` number filled in rather than placing a
        // call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        screen.findViewById(R.id.btn_rlAppVErsion).performClick();
        // The first toast appears at once on click, and the second only after the server answers,
        // so only the second is awaited.
        assertEquals("正在检查更新...", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }
}
