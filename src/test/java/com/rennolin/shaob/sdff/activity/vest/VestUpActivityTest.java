/*
 * Drives adding a count-up card from the main screen end to end. With no stored user, the add
 * button opens the login screen; after login it opens the editor. The editor rejects a start date
 * after today with a toast and accepts one ten days back. The saved card then shows first in the
 * main list with its name, the count 10 and its start date.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestUpActivityTest extends VestTestBase {

    @Test
    public void addingACountUpCardAsksForLoginRefusesAFutureStartAndListsTheCard() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r1);
        click(main, main.pag1.findViewById(R.id.iv_btn_addUp));
        // With no user stored, the add button opens the login screen instead of the editor.
        start(VestLoginActivity.class, main);

        login();
        click(main, main.pag1.findViewById(R.id.iv_btn_addUp));
        VestUpActivity up = start(VestUpActivity.class, main);
        ((EditText) up.findViewById(R.id.ed_nameTitle)).setText("读书");
        click(up, R.id.btn_startTime);
        pickDate(up, today(1));
        click(up, R.id.btn_save);
        // A start date after today is refused with this toast, and the editor stays open.
        assertEquals("开始日期：请选择今天及之前的日期", ShadowToast.getTextOfLatestToast());
        assertFalse(up.isFinishing());

        click(up, R.id.btn_startTime);
        pickDate(up, today(-10));
        assertEquals(date(today(-10)), text(up.getWindow().getDecorView(), R.id.tv_startTime));
        click(up, R.id.btn_color3);
        click(up, R.id.btn_save);
        assertTrue(up.isFinishing());

        List<View> cards = cards(main, main.pag1);
        assertEquals(5, cards.size());
        assertEquals("读书", text(cards.get(0), R.id.tv_name));
        // Ten days from the chosen start to today.
        assertEquals("10", text(cards.get(0), R.id.tv_leftTime));
        assertEquals("开始日: " + date(today(-10)), text(cards.get(0), R.id.tv_startTime));
    }
}
