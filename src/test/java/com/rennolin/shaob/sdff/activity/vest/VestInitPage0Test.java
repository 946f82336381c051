/*
 * Checks page 0's countdown list in edit mode, with cards saved through VestTimeListUtil before
 * launch. The edit button shows the bottom bar. btn_edit copies the checked cards into the file
 * list kept by VestTimeFileListUtil and leaves them on page 0, while btn_delete removes them from
 * both the view and the stored list. Each action closes edit mode, and the tests check that it
 * reopens with a single tap.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VestInitPage0Test extends VestTestBase {

    @Test
    public void selectedCardsAreCollectedOrDeletedAndEditModeOpensAgainWithOneTap() throws Exception {
        login();
        new VestTimeListUtil(app).saveVestTimeListData(listOf(
                card("1", "生日", 2, "无", today(-1), today(5)),
                card("2", "旅行", 2, "无", today(-1), today(9))));
        VestMainActivity main = launch();
        View edit = main.pag0.findViewById(R.id.iv_btn_edit);
        View bar = main.findViewById(R.id.lin_bottom);

        click(main, edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Checking the first card and pressing btn_edit copies it: the file list gets its name
        // while page 0 still shows both cards.
        click(main, cards(main, main.pag0).get(0).findViewById(R.id.rl_checkbox));
        click(main, R.id.btn_edit);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals("生日", new VestTimeFileListUtil(app).getVestTimeListData().getTimeList().get(0).getName());
        assertEquals(2, cards(main, main.pag0).size());

        click(main, edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Index 1 is the second saved card, so after the delete only the first name remains, both
        // in the view and in storage.
        click(main, cards(main, main.pag0).get(1).findViewById(R.id.rl_checkbox));
        click(main, R.id.btn_delete);
        List<View> cards = cards(main, main.pag0);
        assertEquals(1, cards.size());
        assertEquals("生日", text(cards.get(0), R.id.tv_name));
        assertEquals(1, new VestTimeListUtil(app).getVestTimeListData().getTimeList().size());

        click(main, edit);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void aCheckedCardStaysSelectedWhenItsViewIsReusedWhileScrolling() throws Exception {
        login();
        // Thirty cards and twenty 300-pixel scrolls push the checked first row away so its view is
        // reused; the delete must still remove card "0" and only it, leaving 29 cards with "1"
        // first.
        VestTimeListData.TimeListBean[] beans = new VestTimeListData.TimeListBean[30];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = card("" + i, "卡" + i, 2, "无", today(-1), today(5));
        }
        new VestTimeListUtil(app).saveVestTimeListData(listOf(beans));
        VestMainActivity main = launch();
        click(main, main.pag0.findViewById(R.id.iv_btn_edit));
        RecyclerView list = main.pag0.findViewById(R.id.recycleView);
        click(main, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_checkbox));
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 300);
            layout(main);
        }
        click(main, R.id.btn_delete);
        List<VestTimeListData.TimeListBean> left = new VestTimeListUtil(app).getVestTimeListData().getTimeList();
        assertEquals(29, left.size());
        assertEquals("1", left.get(0).getId());
    }
}
