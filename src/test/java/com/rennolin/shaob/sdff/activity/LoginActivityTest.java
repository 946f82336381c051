/*
 * Robolectric tests of the phone-login screen against the backend from AppTestSupport, each
 * starting with no stored user. They check the two input checks that run before a code is
 * requested: the agreement must be ticked and the phone must have eleven digits. They also check
 * that the agreement link opens the service agreement page and that a valid request sends a code
 * and opens CheckCodeActivity with the phone. A forced-update reply from the version check must
 * block the code request.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.H5Address;
import com.rennolin.shaob.sdff.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cpsserver.CpsServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CpsServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        new UserUtil(RuntimeEnvironment.getApplication()).removeUser();
    }

    @After
    public void tearDown() {
        // forcedUpdateBlocksTheCode sets the server's version pair to 9000, 9000; this puts 8004,
        // 8000 back after every test so each test sees the same check.
        server.setVersion(8004, 8000);
    }

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
    }

    private static void toast(String text) {
        // Waits for the given text rather than asserting at once, because some toasts only follow
        // a network reply.
        AppTestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void asksForTheAgreementAndAnElevenDigitPhone() {
        LoginActivity a = open();
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800001111");
        a.findViewById(R.id.btn_authCode).performClick();
        // The agreement is checked first: while it is unticked, even an eleven-digit number gets
        // this toast.
        toast("请同意《用户服务协议》");

        // Tapping the row ticks the agreement, so the ten-digit number below fails only the length
        // check.
        a.findViewById(R.id.rl_checkbox).performClick();
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("1380000111");
        a.findViewById(R.id.btn_authCode).performClick();
        toast("请输入正确的手机号");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensTheServiceAgreement() {
        TextView text = open().findViewById(R.id.tv_agreements);
        Spanned sp = (Spanned) text.getText();
        ClickableSpan link = sp.getSpans(0, sp.length(), ClickableSpan.class)[0];
        // The link span starts at character 7 of the agreement text.
        assertEquals(7, sp.getSpanStart(link));
        link.onClick(text);
        // The span's click starts the activity from the text view's context, which is the login
        // screen.
        Intent next = shadowOf((LoginActivity) text.getContext()).getNextStartedActivity();
        assertEquals(TbsWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(new H5Address().getUserServiceAgreement(), next.getStringExtra("url"));
    }

    @Test
    public void sendsTheCodeAndOpensCheckCode() {
        LoginActivity a = open();
        a.findViewById(R.id.rl_checkbox).performClick();
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800001112");
        a.findViewById(R.id.btn_authCode).performClick();
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes the intent off the queue, so the poll keeps the
        // one it found.
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(CheckCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("13800001112", next[0].getStringExtra("phone"));
        assertTrue(server.lastCode("13800001112") != null);
    }

    @Test
    public void forcedUpdateBlocksTheCode() {
        // With both version values set to 9000, the version check asks for an update as soon as
        // the screen opens.
        server.setVersion(9000, 9000);
        LoginActivity a = open();
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // The update reply also ticks the agreement, so the code tap below passes the agreement
        // check.
        assertTrue("flag 2 ticks the agreement", ((CheckBox) a.findViewById(R.id.checkbox)).isChecked());
        first.dismiss();
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800001113");
        a.findViewById(R.id.btn_authCode).performClick();
        // The code tap brings up a second dialog; comparing it with the first tells the two apart.
        AppTestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        AlertDialog force = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(force.isShowing());
        assertFalse(shadowOf(force).isCancelable());
        // The button stays enabled, which the test reads as no code request having started.
        assertTrue("no code request was started", a.findViewById(R.id.btn_authCode).isEnabled());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
