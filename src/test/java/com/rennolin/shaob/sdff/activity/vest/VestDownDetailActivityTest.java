/*
 * Tests the detail screen of a weekly countdown card. The card is stored before the main screen
 * launches and is then opened from page 0. The tests check the current and next end dates and the
 * progress, and an edit round trip whose result is fed back to the detail screen. They also cover
 * a share that first asks for storage permission and then writes one JPEG to Pictures, and check
 * that both detail screens close when the requested id is not stored.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VestDownDetailActivityTest extends VestTestBase {

    private VestDownDetailActivity openWeeklyCard() throws Exception {
        login();
        // The card is saved before `launch()` so page 0 already lists it: id "100", weekly,
        // starting today and ending today+10.
        new VestTimeListUtil(app).saveVestTimeListData(listOf(card("100", "周会", 1, "每周", today(0), today(10))));
        VestMainActivity main = launch();
        click(main, cards(main, main.pag0).get(0));
        return start(VestDownDetailActivity.class, main);
    }

    @Test
    public void detailShowsTheCycleAndAnEditKeepsItRepeating() throws Exception {
        VestDownDetailActivity detail = openWeeklyCard();
        View screen = detail.getWindow().getDecorView();
        assertEquals("距离周会还有", text(screen, R.id.tv_name));
        assertEquals("3", text(screen, R.id.tv_leftTime));
        assertEquals("周循环", text(screen, R.id.tv_change));
        assertEquals("当前结束日：" + date(today(3)), text(screen, R.id.tv_time0));
        assertEquals("下个结束日：" + date(today(10)), text(screen, R.id.tv_time1));
        // With 3 days of the 7-day cycle left, the bar shows 7 − 3 = 4.
        assertEquals(4, ((ProgressBar) detail.findViewById(R.id.progressBar)).getProgress());

        click(detail, R.id.btn_edit);
        // Robolectric only records the start, so the test builds the editor itself from the
        // recorded intent.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        VestDownActivity edit = Robolectric.buildActivity(VestDownActivity.class, request.intent).setup().get();
        assertEquals("每周", text(edit.getWindow().getDecorView(), R.id.tv_cycleTime));
        assertEquals(View.GONE, edit.findViewById(R.id.btn_startTime).getVisibility());
        ((EditText) edit.findViewById(R.id.ed_nameTitle)).setText("周例会");
        click(edit, R.id.btn_save);
        assertTrue(edit.isFinishing());

        // Hands the editor's result code and intent back to the detail screen as a finished
        // request would, so the screen refreshes from the saved card.
        shadowOf(detail).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("距离周例会还有", text(screen, R.id.tv_name));
        assertEquals("周循环", text(screen, R.id.tv_change));
        // Renaming leaves the cycle and the current end date as they were.
        assertEquals("当前结束日：" + date(today(3)), text(screen, R.id.tv_time0));
    }

    @Test
    public void shareAsksForStoragePermissionThenSavesTheCardImage() throws Exception {
        VestDownDetailActivity detail = openWeeklyCard();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        String[] granted = info.requestedPermissions;
        // With no permissions listed in the package info, storage counts as not granted, so share
        // requests it under code 666 instead of saving.
        info.requestedPermissions = new String[0];
        click(detail, R.id.btn_share);
        assertEquals(666, shadowOf(detail).getLastRequestedPermission().requestCode);
        View screen = detail.getWindow().getDecorView();
        // While the permission request is pending, the dates stay unchanged.
        assertEquals("当前结束日：" + date(today(3)), text(screen, R.id.tv_time0));
        assertEquals("下个结束日：" + date(today(10)), text(screen, R.id.tv_time1));

        // Restoring the original list makes the permission count as granted, so the second share
        // writes the image.
        info.requestedPermissions = granted;
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        click(detail, R.id.btn_share);
        File[] images = pictures.listFiles();
        // `listFiles` returns null if Pictures was never created, and the count of 1 checks that
        // exactly one image was written.
        assertEquals(1, images.length);
        assertTrue(images[0].getName().endsWith(".jpg") && images[0].length() > 0);
    }

    @Test
    public void bothDetailScreensCloseForACardThatIsGone() {
        new VestTimeListUtil(app).saveVestTimeListData(listOf(card("100", "周会", 1, "每周", today(0), today(10))));
        for (Class<? extends Activity> type : Arrays.asList(VestDownDetailActivity.class, VestUpDetailActivity.class)) {
            // Id "101" differs from the only stored card ("100"), so each screen finds nothing and
            // finishes during `setup()`.
            Intent intent = new Intent(app, type).putExtra("Id", "101").putExtra("From", 0);
            assertTrue(Robolectric.buildActivity(type, intent).setup().get().isFinishing());
        }
    }
}
