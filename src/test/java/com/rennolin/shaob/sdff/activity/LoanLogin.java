package com.rennolin.shaob.sdff.activity;

import android.content.Context;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.cache.address.BaseAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.interfaces.OnSendCodeListener;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import org.robolectric.RuntimeEnvironment;

/** For the product screens' tests: a user logged in through the stand-in backend, and its answers read directly. */
final class LoanLogin {
    private LoanLogin() {
    }

    /** Logs the phone in as the login dialog does (send a code, then enter it) and returns the user id. */
    static String login(String phone) {
        Context app = RuntimeEnvironment.getApplication();
        new UserUtil(app).removeUser();
        sendCode(phone);
        String[] entered = new String[1];
        new PostRequest(app).enterApp(phone, AppTestSupport.server().lastCode(phone), s -> entered[0] = s);
        AppTestSupport.idleUntil(() -> entered[0] != null);
        return new UserUtil(app).getUserId();
    }

    /** Asks the backend to send the phone a code, as the login screens do, and returns the status. */
    static String sendCode(String phone) {
        String[] sent = new String[1];
        new PostRequest(RuntimeEnvironment.getApplication()).sendVerificationCode(phone, new OnSendCodeListener() {
            @Override
            public void getStatus(String status) {
                sent[0] = status;
            }

            @Override
            public void sendCodeError() {
                sent[0] = "error";
            }
        });
        AppTestSupport.idleUntil(() -> sent[0] != null);
        return sent[0];
    }

    /** The backend's answer to a POST, for checks that wait on what the app sent without a reply to watch. */
    static String ask(String path, String... keysAndValues) throws Exception {
        Request<String> request = NoHttp.createStringRequest(BaseAddress.HOST + path, RequestMethod.POST);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return NoHttp.startRequestSync(request).get();
    }
}
