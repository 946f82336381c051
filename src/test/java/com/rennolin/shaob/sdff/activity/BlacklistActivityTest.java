/*
 * Covers BlacklistActivity against the shared CpsServer. Products are first hidden for a new user
 * through PostRequest.setUserProdBlack, and each hide is confirmed through the server's blacklist
 * query. The screen then lists those products, and each row's button restores one. The first test
 * follows one restore back into the loan listing and a second restore down to the empty view. The
 * second test taps two rows in quick succession and waits for both to go.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BlacklistActivityTest {

    @Test
    public void hiddenProductsAreListedAndRestoreBringsOneBack() throws Exception {
        AppTestSupport.server();
        // Each test logs in with its own number, so its blacklist entries stay apart from other
        // tests' entries on the shared server.
        String userId = LoanLogin.login("13900000401");
        new PostRequest(RuntimeEnvironment.getApplication()).setUserProdBlack("1002", "0");
        // Waits until the server's blacklist for this user names the product before going on.
        AppTestSupport.idleUntil(() -> blacklist(userId).contains("极速花"));
        new PostRequest(RuntimeEnvironment.getApplication()).setUserProdBlack("2002", "0");
        AppTestSupport.idleUntil(() -> blacklist(userId).contains("稳稳借"));

        BlacklistActivity screen = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull)).getRefreshableView();
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 2);
        View row = list.getChildAt(0);
        assertEquals("极速花", ((TextView) row.findViewById(R.id.tv_loanPlatFormName)).getText());
        // A product on this screen shows its button as a restore action.
        assertEquals("恢复显示", ((TextView) row.findViewById(R.id.tv_hindText)).getText());

        row.findViewById(R.id.btn_hind).performClick();
        AppTestSupport.idleUntil(() -> {
            // The clock moves forward each round, so delayed work posted by the restore can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getCount() == 2; // the other product and the footer
        });
        assertEquals("稳稳借", ((TextView) list.getChildAt(0).findViewById(R.id.tv_loanPlatFormName)).getText());
        // The server side is checked too: the product leaves the blacklist and appears again in
        // the listing for typeId 1.
        AppTestSupport.idleUntil(() -> !blacklist(userId).contains("极速花"));
        assertTrue(LoanLogin.ask("/content/2.0/getLoanProduct", "userId", userId, "typeId", "1", "rows", "200").contains("极速花"));

        list.getChildAt(0).findViewById(R.id.btn_hind).performClick(); // the last one: the list says so
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getEmptyView().isShown();
        });
        // With no rows left, the empty view shows its own message.
        assertEquals("您似乎对所有产品都很满意呢", ((TextView) list.getEmptyView().findViewById(R.id.tv_null)).getText());
    }

    @Test
    public void restoringTwoRowsInQuickSuccessionRestoresBoth() {
        AppTestSupport.server();
        String userId = LoanLogin.login("13900000402");
        new PostRequest(RuntimeEnvironment.getApplication()).setUserProdBlack("1002", "0");
        new PostRequest(RuntimeEnvironment.getApplication()).setUserProdBlack("2002", "0");
        // Both hides are sent together here, so the wait covers both.
        AppTestSupport.idleUntil(() -> blacklist(userId).contains("极速花") && blacklist(userId).contains("稳稳借"));

        BlacklistActivity screen = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull)).getRefreshableView();
        AppTestSupport.idleUntil(() -> list.getChildCount() >= 2);
        list.getChildAt(0).findViewById(R.id.btn_hind).performClick();
        list.getChildAt(1).findViewById(R.id.btn_hind).performClick(); // while the first row folds away
        // Only reaching the empty view proves both taps were acted on, not just the first.
        AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getEmptyView().isShown();
        });
    }

    /**
     * Wraps the checked exceptions of LoanLogin.ask so the method can be called inside the
     * BooleanSupplier lambdas passed to idleUntil.
     */
    private static String blacklist(String userId) {
        try {
            return LoanLogin.ask("/content/2.0/getUserBlackProduct", "userId", userId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
