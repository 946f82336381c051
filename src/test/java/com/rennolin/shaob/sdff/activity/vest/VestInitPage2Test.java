/*
 * Exercises page 2's date calculator. Two picked dates give the day count between them. A number
 * typed in the before or after field gives a date counted from the start date, followed by a tab
 * and its weekday.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VestInitPage2Test extends VestTestBase {

    @Test
    public void calculatesDaysBetweenDatesAndDatesBeforeAndAfter() throws Exception {
        VestMainActivity main = launch();
        click(main, R.id.bottom_r2);
        View page = main.pag2;
        click(main, page.findViewById(R.id.tv_startTime));
        // A start 30 days back and an end 12 days ahead give 42 days: 12 - (-30) = 42.
        pickDate(main, today(-30));
        click(main, page.findViewById(R.id.tv_endTime));
        pickDate(main, today(12));
        assertEquals("42", text(page, R.id.tv_leftDays));
        assertEquals(date(today(12)), text(page, R.id.tv_endTime));

        ((EditText) page.findViewById(R.id.ed_before)).setText("5");
        // Both offsets count from the start date, not from today: -30 - 5 = -35 and -30 + 40 = 10;
        // text that is not a number shows the prompt instead.
        String before = date(today(-35));
        assertEquals(before + "\t" + VestDataUtil.getWeekByDateStr(before), text(page, R.id.tv_showBeforeDate));
        ((EditText) page.findViewById(R.id.ed_after)).setText("40");
        String after = date(today(10));
        assertEquals(after + "\t" + VestDataUtil.getWeekByDateStr(after), text(page, R.id.tv_showAfterDate));
        ((EditText) page.findViewById(R.id.ed_after)).setText("x");
        assertEquals("请输入日期开始计算", text(page, R.id.tv_showAfterDate));
    }
}
