/*
 * Tests page 3's account actions after login() stores the user 13912345678. Logout goes through a
 * confirm dialog. The feedback row needs an app that can handle mailto. When the app comes to the
 * foreground, a liveness report is posted to CpsServer. The liveness test resets a private static
 * counter in BaseActivity, since that count outlives a single test.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.LoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cpsserver.CpsServer;

/** Page 3's account rows (logout, feedback) and the liveness report of a stored user. */
@RunWith(RobolectricTestRunner.class)
public class VestPage3AccountTest extends VestTestBase {

    @Test
    public void logoutAfterConfirmingKeepsTheNumberAndShowsLoggedOut() throws Exception {
        login();
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        assertEquals("13912345678", text(main.pag3, R.id.tv_phoneNumber));

        click(main, R.id.btn_exist);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(dialog).getMessage().toString());
        // Confirming clears the stored user, but LoginUtil still returns the number, and page 3
        // swaps to the logged-out rows: login shown, logout and phone hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(main);

        assertNull(new UserUtil(app).getUser());
        assertEquals("13912345678", new LoginUtil().getLastLoginNumber(app));
        assertEquals(View.VISIBLE, main.pag3.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.pag3.findViewById(R.id.btn_exist).getVisibility());
        assertEquals(View.GONE, main.pag3.findViewById(R.id.tv_phoneNumber).getVisibility());
    }

    @Test
    public void feedbackOpensAMailChooserOrSaysThereIsNoMailApp() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        click(main, R.id.btn_feedBack);
        // With no app resolving the mailto intent, the row only shows a toast and starts nothing.
        assertEquals("请确定手机安装了邮箱工具", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // Registering one activity for ACTION_SENDTO with mailto: makes the next tap start a
        // chooser with a mail title, wrapping that same mailto: intent.
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        click(main, R.id.btn_feedBack);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("选择邮箱工具", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
    }

    @Test
    public void comingToTheForegroundWithAStoredUserPostsLiveness() throws Exception {
        CpsServer server = AppTestSupport.server();
        login();
        // the count is static, and other tests leave their screens started: zero is the app in the background
        Field count = BaseActivity.class.getDeclaredField("foregroundCount");
        // Reflection is needed because the field is private; the report count taken just after is
        // the baseline the wait below compares with.
        count.setAccessible(true);
        count.setInt(null, 0);
        int before = server.liveness().size();

        launch();
        AppTestSupport.idleUntil(() -> server.liveness().size() > before);
        List<Map<String, String>> liveness = server.liveness();
        // The newest report is the one this launch sent; both phone and userId carry the logged-in
        // number, and packageInfo only has to be present.
        Map<String, String> report = liveness.get(liveness.size() - 1);
        assertEquals("13912345678", report.get("phone"));
        assertEquals("13912345678", report.get("userId"));
        assertEquals("8004", report.get("digitalVersion"));
        assertTrue(report.containsKey("packageInfo"));
    }
}
