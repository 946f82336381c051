/*
 * Tests the two share screens, each opened by an intent carrying a card Id, From and
 * SelectedColor. The count-up screen shows the days since the start. The countdown screen shows
 * the end of the next cycle. The save button writes one non-empty .jpg into the external Pictures
 * directory. The countdown test also takes away the requested permissions to show that saving asks
 * first, and both screens close when no saved card has the Id.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VestShareActivityTest extends VestTestBase {

    private <T extends Activity> T share(Class<T> type, String id) {
        // The share screen reads these extras; From 0 and SelectedColor 3 stay fixed for every
        // test here.
        Intent intent = new Intent(app, type).putExtra("Id", id).putExtra("From", 0).putExtra("SelectedColor", 3);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        layout(activity);
        // the card colour is on the content view; nothing above it covers it
        assertNull(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).getBackground());
        return activity;
    }

    private static File[] images() {
        // listFiles returns null when the directory does not exist yet, which counts as no images.
        File[] images = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        return images == null ? new File[0] : images;
    }

    private static void assertOneImageSaved() {
        File[] images = images();
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);
    }

    @Test
    public void upShareShowsTheDaysSinceStartAndSavesTheCard() {
        new VestTimeListUtil(app).saveVestTimeListData(listOf(card("200", "健身打卡", 0, null, today(-12), 0)));
        VestUpShareActivity share = share(VestUpShareActivity.class, "200");
        View screen = share.getWindow().getDecorView();
        assertEquals("健身打卡", text(screen, R.id.tv_name));
        // Started 12 days ago, the card shows 12 and its start date.
        assertEquals("12", text(screen, R.id.tv_leftTime));
        assertEquals("开始日：" + date(today(-12)), text(screen, R.id.tv_startTime));

        click(share, R.id.btn_save);
        assertOneImageSaved();
    }

    @Test
    public void downShareShowsTheNextCycleEndAndAsksForStorageBeforeSaving() {
        new VestTimeListUtil(app).saveVestTimeListData(listOf(card("100", "周会", 1, "每周", today(0), today(10))));
        VestDownShareActivity share = share(VestDownShareActivity.class, "100");
        View screen = share.getWindow().getDecorView();
        assertEquals("距离周会还有", text(screen, R.id.tv_name));
        // The card starts today with a stored end 10 days out, yet the screen shows 3 days and an
        // end date three days ahead, the next cycle's end for this repeating card.
        assertEquals("3", text(screen, R.id.tv_leftTime));
        assertEquals("结束日：" + date(today(3)), text(screen, R.id.tv_change));

        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] granted = info.requestedPermissions;
        // With no requested permissions, the save asks for one with request code 666 and writes
        // nothing; putting the list back lets the same button save.
        info.requestedPermissions = new String[0];
        click(share, R.id.btn_save);
        assertEquals(666, shadowOf(share).getLastRequestedPermission().requestCode);
        assertEquals(0, images().length);

        info.requestedPermissions = granted;
        click(share, R.id.btn_save);
        assertOneImageSaved();
    }

    @Test
    public void bothShareScreensCloseForACardThatIsGone() {
        new VestTimeListUtil(app).saveVestTimeListData(listOf(card("100", "周会", 1, "每周", today(0), today(10))));
        // Id 101 matches no saved card, so each screen finishes right after setup.
        assertTrue(share(VestDownShareActivity.class, "101").isFinishing());
        assertTrue(share(VestUpShareActivity.class, "101").isFinishing());
    }
}
