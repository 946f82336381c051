/*
 * Drives the new-products screen against the test server with Robolectric's clock set to 15:00 on
 * the local day, then checks the four session labels, the countdown, and that tapping an open row
 * starts the web screen. Switching to the 18:00 session shows masked upcoming rows that open
 * nothing, and the 10:00 session shows the finished view. Moving the clock past 18:00 makes the
 * screen advance by itself. The clock must be set before the activity is built, and the `screen`
 * field must be assigned before the `text(int)` and `labels()` helpers run.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** AppUtils.getNetTime reads System.currentTimeMillis; instrumenting its package puts it on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.rennolin.shaob.controller.utils")
public class NewProductsActivityTest {
    /**
     * Assigned once in the test and read by the `text(int)` helper, which searches this activity's
     * whole window.
     */
    private NewProductsActivity screen;

    @Test
    public void sessionsFollowTheClockAndOnlyTheOpenOneCanBeApplied() {
        AppTestSupport.server();
        LoanLogin.login("13900000201");
        // Set before `setup()` so the first load already sees 15:00.
        setClockTo(15);
        screen = Robolectric.buildActivity(NewProductsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull)).getRefreshableView();
        // Rows arrive from the server after `setup()` returns, so the test waits until the list
        // has more than one child instead of reading it straight away.
        AppTestSupport.idleUntil(() -> list.getChildCount() > 1);

        // At 15:00 the 10:00 session has ended, the 14:00 one is open, and 18:00 and 22:00 are
        // still ahead; `labels()` joins them in that order.
        assertEquals("已结束 申请中 即将开始 即将开始", labels());
        assertEquals("距离结束", text(R.id.tv_3));
        assertEquals("02 59", text(R.id.tv_time_hour) + " " + text(R.id.tv_time_min)); // three hours to 18:00
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relativeLayout0).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("极速花", text(row, R.id.tv_loanPlatFormName));
        assertEquals("申请中", text(row, R.id.tv_applyBtn));
        int percent = ((ProgressBar) row.findViewById(R.id.progress)).getProgress();
        // Ties the percent label to the bar's own value, so the check holds whatever figure the
        // server sends.
        assertEquals(percent + "%", text(row, R.id.tv_percent));
        row.performClick();
        // The web screen starts after the click returns, so the test polls for it before reading
        // the intent.
        AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.lender.example/p/1002", web.getStringExtra("url"));
        assertEquals(3, web.getIntExtra("_position", 0));

        screen.findViewById(R.id.btn_18).performClick();
        // A switch counts as done only once the first row shows the 18:00 session's masked name,
        // which rules out reading the previous session's rows.
        AppTestSupport.idleUntil(() -> list.getChildCount() > 1 && "****".equals(text(list.getChildAt(0), R.id.tv_loanPlatFormName)));
        row = list.getChildAt(0);
        assertEquals("即将开始", text(row, R.id.tv_applyBtn));
        // Upcoming rows hide their progress block, and the top countdown panel is hidden while a
        // future session is shown.
        assertEquals(View.GONE, row.findViewById(R.id.ll_progress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.relativeLayout0).getVisibility());
        row.performClick();
        AppTestSupport.idleUntil(() -> true);
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_10).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.show_Over).getVisibility());
        // `INVISIBLE` rather than `GONE` keeps the list's space in the layout while the
        // finished-session view is shown.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.pull).getVisibility());

        // when the countdown runs out the screen moves on to the next session
        ShadowSystemClock.advanceBy(3 * 3600 + 1, TimeUnit.SECONDS);
        // 3*3600+1 seconds from just after 15:00 lands past 18:00, so the 18:00 label turning to
        // 申请中 shows the screen has moved on and the 14:00 session now reads as ended.
        AppTestSupport.idleUntil(() -> "申请中".equals(text(R.id.tv_label18)));
        assertEquals("已结束 已结束 申请中 即将开始", labels());
    }

    /** Moves Robolectric's clock forward to the given hour of the local day. */
    private static void setClockTo(int hour) {
        // Robolectric's uptime is read as epoch milliseconds here, so the calendar reflects the
        // fake clock, not the machine's.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(SystemClock.uptimeMillis());
        // Milliseconds since local midnight of that same day, built from its year, month and day
        // with the time fields left at zero.
        long sinceMidnight = now.getTimeInMillis() - new Calendar.Builder()
                .setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH))
                .build().getTimeInMillis();
        // `floorMod` keeps the step in the range 0 to 24 hours, so the clock only moves forward.
        // For example, at 20:00 asking for 15 gives 54000000 − 72000000 = −18000000, which wraps
        // to 68400000 ms (19 h) and lands on 15:00 the next day.
        ShadowSystemClock.advanceBy(Math.floorMod(hour * 3600_000L - sinceMidnight, 86400_000L), TimeUnit.MILLISECONDS);
    }

    /**
     * Session labels in time order 10, 14, 18, 22, joined by single spaces to match the expected
     * strings.
     */
    private String labels() {
        return text(R.id.tv_label10) + " " + text(R.id.tv_label14) + " " + text(R.id.tv_label18) + " " + text(R.id.tv_label22);
    }

    private String text(int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * A missing id gives a `NullPointerException`, and a view that is not a `TextView` gives a
     * `ClassCastException`, so a layout change fails the test loudly.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
