/*
 * Checks VestMainActivity as first seen. The guide overlay is dismissed by a tap, for later
 * launches too. Pages 0 and 1 show sample cards when no user is stored. The back key warns once
 * before finishing.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestMainActivityTest extends VestTestBase {

    @Test
    public void guideOverlayShowsOnFirstStartAndStaysHiddenOnceTapped() throws Exception {
        VestMainActivity main = launch();
        View guide = main.findViewById(R.id.re_guid);
        assertEquals(View.VISIBLE, guide.getVisibility());
        click(main, guide);
        assertEquals(View.GONE, guide.getVisibility());
        // A second launch keeps the overlay hidden, so the tap is remembered beyond the activity.
        assertEquals(View.GONE, launch().findViewById(R.id.re_guid).getVisibility());
    }

    @Test
    public void loggedOutPagesListTheSampleCountdownAndCountUpCards() throws Exception {
        VestMainActivity main = launch();
        List<View> countdowns = cards(main, main.pag0);
        assertEquals(4, countdowns.size());
        assertEquals("国庆节", text(countdowns.get(3), R.id.tv_name));
        assertEquals("倒计日", text(countdowns.get(3), R.id.tv_styleName));

        click(main, R.id.bottom_r1);
        List<View> countUps = cards(main, main.pag1);
        assertEquals(4, countUps.size());
        assertEquals("健身打卡", text(countUps.get(0), R.id.tv_name));
        assertEquals("累计日", text(countUps.get(0), R.id.tv_styleName));
        // The tab for the page being shown is disabled, so it cannot be tapped again.
        assertFalse(main.findViewById(R.id.bottom_r1).isEnabled());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
        VestMainActivity main = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows the toast; the second, sent at once with
        // no clock advance, finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
