/*
 * Logs a new user in against the shared CpsServer, opens the credit card list, checks the first
 * two rows and taps the second. The tap must start TbsWebActivity with the card's URL, business
 * type and position. It must also post a view record that the server stores with the same values.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cpsserver.CpsServer;

@RunWith(RobolectricTestRunner.class)
public class BankProductActivityTest {

    @Test
    public void creditCardsAreListedAndATapPostsTheStatisticAndOpensTheCard() {
        CpsServer server = AppTestSupport.server();
        String userId = LoanLogin.login("13900000101");
        BankProductActivity screen = Robolectric.buildActivity(BankProductActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull)).getRefreshableView();
        // Rows arrive only after the server answers, so this waits for at least two of them.
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 2);

        assertEquals("金卡信用卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_loanPlatFormName)).getText());
        assertEquals("白金信用卡", ((TextView) list.getChildAt(1).findViewById(R.id.tv_loanPlatFormName)).getText());
        list.getChildAt(1).performClick();

        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(TbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.lender.example/card/5002", web.getStringExtra("url"));
        assertEquals("1", web.getStringExtra("businessType"));
        assertEquals(10, web.getIntExtra("_position", 0));
        // The statistic is posted asynchronously and the server keeps records from every test, so
        // only a record for this user counts.
        AppTestSupport.idleUntil(() -> server.productViews().stream().anyMatch(v -> userId.equals(v.get("userId"))));
        Map<String, String> view = server.productViews().stream()
                .filter(v -> userId.equals(v.get("userId"))).findFirst().get();
        assertEquals("5002", view.get("prodId"));
        assertEquals("1", view.get("businessType"));
        assertEquals("10", view.get("position"));
    }
}
