/*
 * Robolectric test of the browsing-history screen. It logs a user in, opens the screen once to see
 * the empty state, then records two product views through the same statistic request the adapters
 * post. It then opens a fresh screen and checks the row order, the row buttons and the tap that
 * opens a product. Each network step is followed by AppTestSupport.idleUntil, so no assertion runs
 * before the backend's reply has been handled on the main looper.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryActivityTest {

    @Test
    public void viewedProductsAreListedNewestFirstAndATapOpensOne() {
        AppTestSupport.server();
        LoanLogin.login("13900000301");
        // This first screen is only used for its empty view; the wait below holds until the load
        // ends with no rows and that view is shown.
        View empty = list(Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get()).getEmptyView();
        AppTestSupport.idleUntil(empty::isShown);
        assertEquals("空空如也", ((TextView) empty.findViewById(R.id.tv_null)).getText());
        view("1001", "闪电贷", "https://www.lender.example/p/1001");
        view("2001", "安心贷", "https://www.lender.example/p/2001");

        // A new activity is built so the list loads again and holds both views, with the one
        // viewed last at the top.
        BrowsingHistoryActivity screen = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        ListView list = list(screen);
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 2);

        assertEquals("安心贷", ((TextView) list.getChildAt(0).findViewById(R.id.tv_loanPlatFormName)).getText());
        assertEquals("闪电贷", ((TextView) list.getChildAt(1).findViewById(R.id.tv_loanPlatFormName)).getText());
        // History rows keep the hide button out of sight.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_hind).getVisibility());
        list.getChildAt(1).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(TbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("闪电贷", web.getStringExtra("title"));
        assertEquals("https://www.lender.example/p/1001", web.getStringExtra("url"));
    }

    private static ListView list(BrowsingHistoryActivity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.pull)).getRefreshableView();
    }

    /** A product opened from a list: the click statistic the adapters post. */
    private static void view(String id, String name, String url) {
        String[] status = new String[1];
        // The callback stores the reply status, so the wait can stop once it reads S000.
        new PostRequest(RuntimeEnvironment.getApplication()).postData(id, name, url, "0", 2, "0", s -> status[0] = s);
        AppTestSupport.idleUntil(() -> "S000".equals(status[0]));
    }
}
