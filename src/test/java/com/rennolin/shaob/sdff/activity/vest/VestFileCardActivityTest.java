/*
 * Drives the file-card list under Robolectric. A card stored only through VestTimeFileListUtil is
 * reached from page 3's file button and opened in the detail screen. It is then checked in edit
 * mode and deleted. The steps must run in order, because each screen is started from the one
 * before, and the last checks read both the screen and the stored list.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestFileCardActivityTest extends VestTestBase {

    @Test
    public void fileCardListOpensItsOwnCardAndDeletesIt() throws Exception {
        login();
        // Only the file list gets this card, so a count of 1 shows the screen reads that store;
        // the detail screen must then show the same name and 7 in tv_leftTime.
        new VestTimeFileListUtil(app).saveVestTimeListData(listOf(card("7", "跑步", 0, null, today(-7), 0)));
        VestMainActivity main = launch();
        click(main, R.id.bottom_r3);
        click(main, main.pag3.findViewById(R.id.btn_file));
        VestFileCardActivity files = start(VestFileCardActivity.class, main);
        List<View> cards = cards(files, files.getWindow().getDecorView());
        assertEquals(1, cards.size());

        // the card is in the file-card list only, so the detail must read that list
        click(files, cards.get(0));
        VestUpDetailActivity detail = start(VestUpDetailActivity.class, files);
        assertEquals("跑步", text(detail.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("7", text(detail.getWindow().getDecorView(), R.id.tv_leftTime));

        // The bottom bar is looked up before edit mode so the final check can show that, once the
        // delete empties the list, one more tap on the edit button opens edit mode again.
        View bar = files.findViewById(R.id.lin_bottom);
        click(files, R.id.iv_btn_editFile);
        click(files, cards(files, files.getWindow().getDecorView()).get(0).findViewById(R.id.rl_checkbox));
        click(files, R.id.btn_delete);
        assertEquals(View.VISIBLE, files.findViewById(R.id.showNull).getVisibility());
        assertEquals(0, new VestTimeFileListUtil(app).getVestTimeListData().getTimeList().size());
        click(files, R.id.iv_btn_editFile);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
