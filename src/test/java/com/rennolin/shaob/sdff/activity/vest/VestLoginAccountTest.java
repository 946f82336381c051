/*
 * Walks the phone login. VestLoginActivity checks the agreement box and the number before opening
 * VestCheckCodeActivity. There, the typed code is compared with the one CpsServer recorded for
 * that number. A correct code stores the user read back through UserUtil, and page 3 then shows
 * the phone. VestConfig.defaultPhone is logged in as soon as its code screen opens, with no code
 * sent. checkCodeScreen holds the shared steps, and idleUntil lets network replies and the
 * countdown arrive.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestConfig;
import com.rennolin.shaob.view.VerifyCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cpsserver.CpsServer;

/** Phone-code login from the app's start: the login screen, its agreement links and the code screen. */
@RunWith(RobolectricTestRunner.class)
public class VestLoginAccountTest extends VestTestBase {

    /** Adding a card while logged out opens the login screen, which holds the number back until it may pass. */
    @Test
    public void loginNeedsTheTickedAgreementAndAnElevenDigitPhone() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r1);
        click(main, R.id.iv_btn_addUp);
        VestLoginActivity login = start(VestLoginActivity.class, main);
        EditText phone = login.findViewById(R.id.et_phoneNumber);

        phone.setText("13911110000");
        click(login, R.id.btn_authCode);
        // The agreement check comes first: a valid 11-digit number still gets the agreement toast
        // while the box is unticked.
        assertEquals("请同意《用户服务协议》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Ten digits fail the length check once the box is ticked, and neither failure opens a
        // screen or closes the login screen.
        phone.setText("1391111000");
        click(login, R.id.btn_authCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheServiceTextAndThePrivacyText() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        click(main, R.id.btn_login);
        VestLoginActivity login = start(VestLoginActivity.class, main);
        TextView links = login.findViewById(R.id.tv_agreements);
        Spanned text = (Spanned) links.getText();
        // Characters 7 to 14 hold the bracketed service title, so the span found at 7 opens the
        // service text, and the span at 16, just past it, opens the privacy text.
        assertEquals("《用户服务协议》", text.subSequence(7, 15).toString());

        text.getSpans(7, 8, ClickableSpan.class)[0].onClick(links);
        VestAgreementActivity service = start(VestAgreementActivity.class, login);
        assertEquals("用户服务协议", text(service.getWindow().getDecorView(), R.id.tv_textTitle));
        assertTrue(text(service.getWindow().getDecorView(), R.id.tv_text1).startsWith("•    一、协议的接受"));
        // The agreement screen's back button only finishes that screen, leaving the login screen
        // free to start the second text.
        click(service, R.id.back);
        assertTrue(service.isFinishing());

        text.getSpans(16, 17, ClickableSpan.class)[0].onClick(links);
        VestAgreementActivity privacy = start(VestAgreementActivity.class, login);
        assertEquals("用户隐私政策及授权使用协议", text(privacy.getWindow().getDecorView(), R.id.tv_textTitle));
    }

    /** The code comes from the stand-in server; a wrong one is refused, the right one logs in. */
    @Test
    public void serverCodeLogsInAndPage3ShowsThePhone() throws Exception {
        CpsServer server = AppTestSupport.server();
        String number = "13911110001";
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        VestCheckCodeActivity check = checkCodeScreen(main, number);
        TextView time = check.findViewById(R.id.btn_time);
        // Waiting for the 59s label shows the resend countdown has ticked once; the next wait lets
        // the request reach the server so lastCode is set.
        AppTestSupport.idleUntil(() -> time.getText().toString().equals("59s后重新获取"));
        AppTestSupport.idleUntil(() -> server.lastCode(number) != null);
        String code = server.lastCode(number);
        VerifyCodeView boxes = check.findViewById(R.id.verify_code_view);
        EditText input = find(boxes, EditText.class);

        // Adding one modulo 10000 and padding to four digits always gives a different four-digit
        // code, for example 9999 becomes 0000 and 0042 becomes 0043.
        input.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        assertEquals("验证码输入有误，请核实后重新输入！", ShadowToast.getTextOfLatestToast());
        // A refused code empties the boxes and stores no user.
        assertEquals("", boxes.getEditContent());
        assertNull(new UserUtil(app).getUser());

        // until the server's answer is in, the screen holds no code and refuses this one too
        AppTestSupport.idleUntil(() -> {
            input.setText(code);
            return check.isFinishing();
        });
        // The stored phone and page 3's rows are checked only after the code screen finishes, and
        // layout(main) runs before page 3's views are read.
        assertEquals(number, new UserUtil(app).getUser().getData().getPhone());
        layout(main);
        TextView shown = main.pag3.findViewById(R.id.tv_phoneNumber);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(number, shown.getText().toString());
        assertEquals(View.GONE, main.pag3.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void defaultPhoneLogsInWithoutARequest() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        VestCheckCodeActivity check = checkCodeScreen(main, VestConfig.defaultPhone);
        // The user is already stored here, before any code is typed, so this number skips the
        // request.
        assertEquals(VestConfig.defaultPhone, new UserUtil(app).getUser().getData().getPhone());

        // Any four digits then only bring the toast, and the server holds no code for this number.
        find(check.findViewById(R.id.verify_code_view), EditText.class).setText("1234");
        assertEquals("即将登录", ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.server().lastCode(VestConfig.defaultPhone));
        layout(main);
        assertEquals(VestConfig.defaultPhone, text(main.pag3, R.id.tv_phoneNumber));
    }

    /** Page 3's login row, the login screen with the ticked agreement, then the code screen it opens. */
    private VestCheckCodeActivity checkCodeScreen(VestMainActivity main, String number) {
        click(main, R.id.btn_login);
        VestLoginActivity login = start(VestLoginActivity.class, main);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText(number);
        click(login, R.id.btn_authCode);
        // A passing number finishes the login screen, which is how this helper knows the code
        // screen was started.
        assertTrue(login.isFinishing());
        return start(VestCheckCodeActivity.class, login);
    }
}
