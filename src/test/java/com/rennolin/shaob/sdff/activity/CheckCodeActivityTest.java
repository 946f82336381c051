/*
 * Robolectric tests of the verification-code screen, each starting with no stored user. Most tests
 * first ask the backend for a code through LoanLogin.sendCode, then open the screen with the phone
 * in the "phone" extra and type into the code field. Typing alone submits the code, so each test
 * waits on a side effect, such as a toast, the activity finishing or a server record, rather than
 * tapping a button. The server's lastCode and userId let the tests type the real code and check
 * which user is stored.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cpsserver.CpsServer;

@RunWith(RobolectricTestRunner.class)
public class CheckCodeActivityTest {
    private CpsServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        // Clearing the stored user makes every test start logged out, so isLogin and getUserId
        // reflect only what the test itself does.
        new UserUtil(RuntimeEnvironment.getApplication()).removeUser();
    }

    /** The code LoginActivity has had sent, then this screen opened for the phone. */
    private CheckCodeActivity open(String phone) {
        // Without a sent code, lastCode would have nothing to return for this phone.
        assertEquals("S000", LoanLogin.sendCode(phone));
        return Robolectric.buildActivity(CheckCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
    }

    @Test
    public void resendsAfterTheCountdown() {
        String phone = "13800002221";
        CheckCodeActivity a = Robolectric.buildActivity(CheckCodeActivity.class,
                new Intent().putExtra("phone", phone)).setup().get();
        // The prompt shows the phone's last four digits: 13800002221 gives 2221.
        assertEquals("请输入尾号为2221收到的短信验证码", ((TextView) a.findViewById(R.id.tv_alertText)).getText().toString());
        TextView time = a.findViewById(R.id.btn_time);
        // Cancelling the activity's runtime stops its own ticking, so only the 61 manual run()
        // calls (i from 0 to 60) move the countdown to its end.
        a.runtime.cancel();
        for (int i = 0; i <= 60; i++) {
            a.runtime.run();
        }
        AppTestSupport.idleUntil(time::isEnabled);
        assertEquals("重新获取", time.getText().toString());
        time.performClick();
        // The resend tap must reach the backend, which then holds a code for this phone.
        AppTestSupport.idleUntil(() -> server.lastCode(phone) != null);
    }

    @Test
    public void fourDigitsLogInAndOpenMain() {
        String phone = "13800002222";
        CheckCodeActivity a = open(phone);
        ((EditText) a.findViewById(R.id.et_codeNumber)).setText(server.lastCode(phone));
        // Four typed digits submit the code without a tap, and the screen finishes once the login
        // reply is handled.
        AppTestSupport.idleUntil(a::isFinishing);
        assertTrue(new CheckLoginUtil(a).isLogin());
        assertEquals(server.userId(phone), new UserUtil(a).getUserId());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The login also records a fingerprint entry for this phone with collectPoint "1".
        AppTestSupport.idleUntil(() -> server.fingerprints().stream()
                .anyMatch(f -> phone.equals(f.get("phone")) && "1".equals(f.get("collectPoint"))));
    }

    @Test
    public void wrongCodeSaysSoAndClears() {
        String phone = "13800002223";
        CheckCodeActivity a = open(phone);
        EditText code = a.findViewById(R.id.et_codeNumber);
        // Picks whichever of 0000 and 1111 differs from the real code, so every entry is wrong.
        String wrong = "0000".equals(server.lastCode(phone)) ? "1111" : "0000";
        for (int i = 1; i <= 4; i++) {
            // The toast count taken before each entry lets the wait detect the reply to this
            // attempt, even when its text matches the previous toast.
            int shown = ShadowToast.shownToastCount();
            code.setText(wrong);
            AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
            // The first three wrong entries get one message and the fourth a different one; the
            // field is emptied after each entry.
            assertEquals(i <= 3 ? "验证码输入有误，请核实后重新输入！" : "验证多次码输入有误，请重新获取！",
                    ShadowToast.getTextOfLatestToast());
            assertEquals("", code.getText().toString());
        }
        assertTrue(!new CheckLoginUtil(a).isLogin());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void tooFrequentCodesAndMissingCodesAreRefused() {
        assertEquals("S000", LoanLogin.sendCode("13833334444"));
        // A second request for the same phone straight after the first is refused with S014 and a
        // toast.
        assertEquals("S014", LoanLogin.sendCode("13833334444"));
        assertEquals("请求下发验证码过于频繁", ShadowToast.getTextOfLatestToast());

        // No code was ever sent to this phone, so any four digits get the expired-code toast and
        // no user id is stored.
        CheckCodeActivity a = Robolectric.buildActivity(CheckCodeActivity.class,
                new Intent().putExtra("phone", "13855556666")).setup().get();
        int shown = ShadowToast.shownToastCount();
        ((EditText) a.findViewById(R.id.et_codeNumber)).setText("1234");
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        assertEquals("", new UserUtil(a).getUserId());
    }
}
