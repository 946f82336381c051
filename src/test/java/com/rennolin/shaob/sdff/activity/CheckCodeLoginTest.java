package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.rennolin.shaob.sdff.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cpsserver.CpsServer;

/** Phone-code login of the loan screens against the stand-in backend: send a code, then type it. */
@RunWith(RobolectricTestRunner.class)
public class CheckCodeLoginTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void noStoredUser() {
        new UserUtil(app).removeUser();
    }

    @Test
    public void tooFrequentCodesAndMissingCodesAreRefused() throws Exception {
        AppTestSupport.server();
        assertEquals("S000", sendCode("13833334444"));
        assertEquals("S014", sendCode("13833334444"));
        assertEquals("请求下发验证码过于频繁", ShadowToast.getTextOfLatestToast());

        CheckCodeActivity screen = open("13855556666");
        ((EditText) screen.findViewById(R.id.et_codeNumber)).setText("1234");
        AppTestSupport.idleUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        assertEquals("", new UserUtil(app).getUserId());
    }

    private String sendCode(String phone) {
        String[] status = new String[1];
        new PostRequest(app).sendVerificationCode(phone, new OnSendCodeListener() {
            @Override
            public void getStatus(String s) {
                status[0] = s;
            }

            @Override
            public void sendCodeError() {
                status[0] = "error";
            }
        });
        AppTestSupport.idleUntil(() -> status[0] != null);
        return status[0];
    }

    private CheckCodeActivity open(String phone) {
        Intent intent = new Intent(app, CheckCodeActivity.class).putExtra("phone", phone);
        return Robolectric.buildActivity(CheckCodeActivity.class, intent).setup().get();
    }
}
