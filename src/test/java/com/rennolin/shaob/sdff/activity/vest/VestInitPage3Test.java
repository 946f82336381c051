/*
 * Covers two parts of page 3's settings. The weekday switch is set through a two-item dialog,
 * saved as isShowWeek in the vest preferences, and then read by the add screen and by page 2's
 * date picker. The about screen shows its version text and closes on back. The first test keeps
 * one order because each screen shows the choice made last.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VestInitPage3Test extends VestTestBase {

    @Test
    public void showingTheWeekdayIsStoredAndTheDateScreensFollowIt() throws Exception {
        login();
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        assertEquals(" (隐藏星期)", text(main.pag3, R.id.tv_showWeekOrNot));
        click(main, main.pag3.findViewById(R.id.btn_time));
        // Item 1 turns the weekday on; item 0, used further down, turns it off.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("(显示星期)", text(main.pag3, R.id.tv_showWeekOrNot));
        assertTrue(app.getSharedPreferences("vest", Context.MODE_PRIVATE).getBoolean("isShowWeek", false));

        click(main, R.id.bottom_r1);
        click(main, main.pag1.findViewById(R.id.iv_btn_addUp));
        VestUpActivity up = start(VestUpActivity.class, main);
        String today = date(today(0));
        // With the weekday on, a date shows as the date, a space and the weekday in parentheses,
        // on both the add screen's start time and page 2's end time.
        String week = " (" + VestDataUtil.getWeekByDateStr(today) + ")";
        assertEquals(today + week, text(up.getWindow().getDecorView(), R.id.tv_startTime));

        click(main, R.id.bottom_r2);
        click(main, main.pag2.findViewById(R.id.tv_endTime));
        pickDate(main, today(0));
        assertEquals(today + week, text(main.pag2, R.id.tv_endTime));

        click(main, R.id.bottom_r3);
        click(main, main.pag3.findViewById(R.id.btn_time));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(main, R.id.bottom_r2);
        click(main, main.pag2.findViewById(R.id.tv_endTime));
        pickDate(main, today(0));
        // After item 0 the same pick shows the bare date, so page 2 follows the setting even
        // though it was created before the change.
        assertEquals(today, text(main.pag2, R.id.tv_endTime));
    }

    @Test
    public void aboutUsShowsTheVersion() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        click(main, main.pag3.findViewById(R.id.btn_aboutUs));
        VestAboutUsActivity about = start(VestAboutUsActivity.class, main);
        assertEquals("当前版本 v4.0.2", text(about.getWindow().getDecorView(), R.id.iv_version));
        click(about, R.id.btn_back);
        assertTrue(about.isFinishing());
    }
}
