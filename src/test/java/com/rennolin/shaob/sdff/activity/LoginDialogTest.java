/*
 * Robolectric tests that drive MainActivity's dialogs from a logged-out state. In the first test,
 * a tapped hot product opens the phone dialog, the code dialog follows, and a correct code stores
 * the user, updates the me page and opens the product. The second test calls
 * CheckLoginUtil.showCheckCodeDialog directly and enters a code the backend never sent. Both tests
 * type into the dialogs' fields and wait on the main looper for the backend's replies.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.CheckLoginUtil;
import com.rennolin.shaob.controller.utils.LoginUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.sdff.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cpsserver.CpsServer;

/** The login and code dialogs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private CpsServer server;
    private Application app;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        new UserUtil(app).removeUser();
        // The recommend-dialog flag is static, so each test sets it to false before MainActivity
        // opens rather than keeping a value left by an earlier test.
        AppUtils.isShowRecommendDialog = false;
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
    }

    @Test
    public void productTappedLoggedOutLogsInAndGoesOn() {
        String phone = "13800003331";
        // The saved last number is what the phone dialog fills in, as checked below.
        new LoginUtil().saveLastLoginNumber(app, phone);
        MainActivity main = open();
        RecyclerView grid = main.pag0.findViewById(R.id.recycleView);
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The holder for item 0 is created and bound through the adapter itself, so its click runs
        // the listener the adapter sets.
        RecyclerView.ViewHolder item = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(item, 0);
        item.itemView.performClick();

        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        EditText phoneField = login.findViewById(R.id.ed_phone);
        assertEquals(phone, phoneField.getText().toString());
        phoneField.getText().clear();
        // The minus key is dropped because the field accepts digits only.
        phoneField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MINUS)); // digits only
        assertEquals("", phoneField.getText().toString());
        phoneField.setText(phone);
        login.findViewById(R.id.btn_getCode).performClick();
        // Once the send-code reply arrives, the code dialog replaces the phone dialog.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != login);
        assertFalse(login.isShowing());
        Dialog code = ShadowDialog.getLatestDialog();
        // The code prompt shows the phone's last four digits, 3331.
        assertEquals("请输入尾号为3331收到的短信验证码",
                ((TextView) code.findViewById(R.id.tv_alertText)).getText().toString());

        ((EditText) code.findViewById(R.id.ed_code)).setText(server.lastCode(phone));
        Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(TbsWebActivity.class.getName(), next[0].getComponent().getClassName());
        // The hot-grid tap passes _position 2 on to the product page.
        assertEquals(2, next[0].getIntExtra("_position", 0));
        assertFalse(code.isShowing());
        assertEquals(server.userId(phone), new UserUtil(app).getUserId());
        // After login, the me page shows the phone without being reopened.
        assertEquals(phone, ((TextView) main.pag3.findViewById(R.id.tv_phoneNumber)).getText().toString());
    }

    @Test
    public void expiredCodeSaysSoAndClears() {
        MainActivity main = open();
        String[] status = new String[1];
        new CheckLoginUtil(main).showCheckCodeDialog("13800003332", s -> status[0] = s);
        EditText code = ShadowDialog.getLatestDialog().findViewById(R.id.ed_code);
        // 1234 typed for a phone with no sent code gets S016 from the backend.
        code.setText("1234");
        AppTestSupport.idleUntil(() -> status[0] != null);
        assertEquals("S016", status[0]);
        assertEquals("验证码已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        // The dialog clears the field and stays open for another try, and the user stays logged
        // out.
        assertEquals("", code.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new CheckLoginUtil(main).isLogin());
    }
}
