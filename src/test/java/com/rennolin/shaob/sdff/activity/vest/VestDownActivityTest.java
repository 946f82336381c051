/*
 * Creates countdown cards through the editor opened from page 0 of the main screen, using helpers
 * from `VestTestBase`. The one-off test shows a save refused for an end date before today, then an
 * accepted date producing a card with days left and progress. The weekly test shows the cycle
 * hiding the start date and the card moving its end date into the current week.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestDownActivityTest extends VestTestBase {
    /**
     * Kept so the tests can read page 0's cards after the editor has finished.
     */
    private VestMainActivity main;

    /** A logged-in user opens the new-countdown screen from page 0 and names the card. */
    private VestDownActivity openDown(String name) throws Exception {
        // Login comes before launch so the main screen starts as a logged-in user.
        login();
        main = launch();
        click(main, main.pag0.findViewById(R.id.iv_btn_addDown));
        VestDownActivity down = start(VestDownActivity.class, main);
        ((EditText) down.findViewById(R.id.ed_nameTitle)).setText(name);
        return down;
    }

    @Test
    public void addsAOneOffCountdownRefusingAnEndBeforeToday() throws Exception {
        VestDownActivity down = openDown("考试");
        click(down, R.id.btn_startTime);
        pickDate(down, today(-2));
        click(down, R.id.btn_endTime);
        pickDate(down, today(-1));
        // The end date is yesterday, so the save is refused with a toast and the editor stays open
        // for a correction.
        click(down, R.id.btn_save);
        assertEquals("结束日期：请选择今天及之后的日期", ShadowToast.getTextOfLatestToast());
        assertFalse(down.isFinishing());

        click(down, R.id.btn_endTime);
        pickDate(down, today(5));
        click(down, R.id.btn_save);
        // The editor finishes and the card appears on page 0 of the same main activity.
        assertTrue(down.isFinishing());
        List<View> cards = cards(main, main.pag0);
        assertEquals(1, cards.size());
        assertEquals("考试", text(cards.get(0), R.id.tv_name));
        assertEquals("倒计日", text(cards.get(0), R.id.tv_styleName));
        assertEquals("5", text(cards.get(0), R.id.tv_leftTime));
        // The card runs from today−2 to today+5, which is 8 days counted inclusively. Days today−2
        // through today count as 3 elapsed, and 5 are left: 3 + 5 = 8.
        assertEquals("已逝：3/8", text(cards.get(0), R.id.tv_progress));
    }

    @Test
    public void addsAWeeklyCountdownWithoutAStartDate() throws Exception {
        VestDownActivity down = openDown("周会");
        click(down, R.id.btn_cycleTime);
        // Item 1 of the cycle list is the weekly option, as the 每周 label asserted below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        layout(down);
        // A repeating cycle needs no start date, so its button is hidden.
        assertEquals(View.GONE, down.findViewById(R.id.btn_startTime).getVisibility());
        click(down, R.id.btn_endTime);
        pickDate(down, today(10));
        click(down, R.id.btn_save);

        List<View> cards = cards(main, main.pag0);
        assertEquals("倒计日 | 每周", text(cards.get(0), R.id.tv_styleName));
        assertEquals("3", text(cards.get(0), R.id.tv_leftTime));
        // An end of today+10 on a 7-day cycle is shown as its occurrence this week, today+3, so 3
        // days are left.
        assertEquals("结束日: " + date(today(3)), text(cards.get(0), R.id.tv_endTime));
    }
}
