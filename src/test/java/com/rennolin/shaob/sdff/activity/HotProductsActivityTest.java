/*
 * Robolectric tests of the hot-products screen and of two simple screens. The first test opens the
 * hot-products screen on tab 1 through the "item" extra and waits for the tab labels to load from
 * the backend. It then checks that the selected tab is bold, that page 1's list holds its products
 * in order, and that tapping tab 2 moves the pager. The second test opens the product-detail and
 * application-strategy screens and checks that the back view finishes each one.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.modle.entity.javabeans.LoanPlantForms;
import com.rennolin.shaob.sdff.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotProductsActivityTest {

    @Test
    public void tabsPerProductTypeWithTheirLists() {
        AppTestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotProductsActivity.class).putExtra("item", 1);
        HotProductsActivity screen = Robolectric.buildActivity(HotProductsActivity.class, intent).setup().get();
        TextView tab1 = screen.findViewById(R.id.btn_1);
        // The tab labels arrive with a network reply, so the wait holds until tab 1 has text.
        AppTestSupport.idleUntil(() -> tab1.length() > 0);
        assertEquals("小额极速", ((TextView) screen.findViewById(R.id.btn_0)).getText().toString());
        assertEquals("大额低息", tab1.getText().toString());
        assertEquals("新品专区", ((TextView) screen.findViewById(R.id.btn_2)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.vp_loan);
        // The "item" extra of 1 selects both the pager page and the bold tab.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Typeface.BOLD, tab1.getTypeface().getStyle());

        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter for header and
        // footer views; unwrapping it gives indexes that count products only.
        ListAdapter rows = ((HeaderViewListAdapter) ((PullToRefreshListView) ((MPagerAdapter) pager.getAdapter())
                .getmListViews().get(1).findViewById(R.id.pullToRefresh_listView)).getRefreshableView().getAdapter())
                .getWrappedAdapter();
        AppTestSupport.idleUntil(() -> rows.getCount() > 0);
        // Each name is followed by a space, so the joined string for three products ends in a
        // space.
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            names.append(((LoanPlantForms.DataBean.RowsBean) rows.getItem(i)).getLoanProdName()).append(' ');
        }
        assertEquals("安心贷 稳稳借 宽松贷 ", names.toString());

        screen.findViewById(R.id.btn_2).performClick();
        // A tab tap moves the pager at once, with no wait needed.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void productDetailAndApplicationStrategyOpenAndClose() {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("productUrl", "https://www.lender.example/p/1001");
        assertClosesOnBack(Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get());
        assertClosesOnBack(Robolectric.buildActivity(ApplicationStrategyActivity.class).setup().get());
    }

    private static void assertClosesOnBack(Activity screen) {
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
