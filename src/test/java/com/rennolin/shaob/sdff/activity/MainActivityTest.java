/*
 * Robolectric tests of MainActivity's four pages (home, loans, ranking and me) against the backend
 * from AppTestSupport, each starting with no stored user. Tests that need a user log in through
 * LoanLogin first, and tests that read times move the default time zone, which the After method
 * restores. Most checks either wait on the main looper with AppTestSupport.idleUntil or move its
 * clock with idleFor, because lists, banners, tickers and row animations update on posted or
 * delayed tasks. The private helpers at the end find the loans page's list, its product names, its
 * visible rows and its filter menus.
 */
package com.rennolin.shaob.sdff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.HomepageDataUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.controller.view_control.adapter.MPagerAdapter;
import com.rennolin.shaob.modle.cache.address.BaseAddress;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.modle.entity.javabeans.AppInformation;
import com.rennolin.shaob.modle.entity.javabeans.LoanPlantForms;
import com.rennolin.shaob.modle.entity.javabeans.ProductBean;
import com.rennolin.shaob.modle.entity.javabeans.User;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.view.AppInformationScrollTextView;
import com.rennolin.shaob.view.LoopViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import cpsserver.CpsServer;

/** The loan home, MainActivity and its four pages, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The zone in force before each test;
     * homePageShowsLoopingBannerRecommendsNewCountdownAndHotGrid changes the default, and
     * restoreZone sets it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private CpsServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
        new UserUtil(app).removeUser();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void bottomTabsSwitchPagesAndBackTwiceLeaves() {
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_2).performClick();
        // While its page is selected, a tab's button is disabled and its label is 0xFF1A80FF; once
        // another tab is chosen, the button is enabled again and the label returns to 0xFF999999.
        assertEquals(2, main.rootViewPager.getCurrentItem());
        assertFalse(main.bottom_r2.isEnabled());
        assertEquals(0xFF1A80FF, ((TextView) main.findViewById(R.id.textView_bar_02)).getCurrentTextColor());
        main.findViewById(R.id.btn_bottom_3).performClick();
        assertEquals(3, main.rootViewPager.getCurrentItem());
        assertTrue(main.bottom_r2.isEnabled());
        assertEquals(0xFF999999, ((TextView) main.findViewById(R.id.textView_bar_02)).getCurrentTextColor());

        // The first back press is consumed and only shows a toast; a second press straight after
        // finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePageShowsLoopingBannerRecommendsNewCountdownAndHotGrid() {
        // The zone is chosen so the local clock reads 15:30, which fixes the countdown checked
        // below.
        TimeZone.setDefault(zoneWhereNowIs(15 * 60 + 30));
        MainActivity main = open();
        RecyclerView hot = main.pag0.findViewById(R.id.recycleView);
        AppTestSupport.idleUntil(() -> hot.getAdapter().getItemCount() > 0);

        LoopViewPager banner = main.pag0.findViewById(R.id.loopViewPager);
        // The banner has two pages, and line_top holds one child for each.
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) main.pag0.findViewById(R.id.line_top)).getChildCount());
        // 3000 ms of main-looper time moves the banner from page 0 to page 1, and another 3000 ms
        // wraps it back to page 0.
        idleFor(3000);
        assertEquals(1, banner.getCurrentItem());
        idleFor(3000);
        assertEquals(0, banner.getCurrentItem());

        // tv_01 shows 4, matching the four recommended product names checked next.
        assertEquals("4", text(main.pag0, R.id.tv_01));
        assertEquals(Arrays.asList("闪电贷", "极速花", "安心贷", "稳稳借"), Arrays.asList(
                text(main.pag0, R.id.tv_page0_product0Name), text(main.pag0, R.id.tv_page0_product1Name),
                text(main.pag0, R.id.tv_page0_product2Name), text(main.pag0, R.id.tv_page0_product3Name)));
        assertEquals(View.VISIBLE, main.pag0.findViewById(R.id.btn_product3).getVisibility());

        // five products have a session; at 15:30 the next one starts at 18:00
        assertEquals(View.VISIBLE, main.pag0.findViewById(R.id.ll_newEnter).getVisibility());
        assertEquals("5", text(main.pag0, R.id.tv_page0_newCount));
        // From 15:30 to 18:00 is 2 hours 30 minutes; the hour field reads 2, and the minute field
        // is accepted at either of two neighbouring values.
        assertEquals("2", text(main.pag0, R.id.tv_time_hour));
        assertTrue(Arrays.asList("28", "29").contains(text(main.pag0, R.id.tv_time_min)));

        assertEquals(View.VISIBLE, main.pag0.findViewById(R.id.re_hotPro).getVisibility());
        // The hot grid holds six products.
        assertEquals(6, hot.getAdapter().getItemCount());
    }

    @Test
    public void noticeKeywordOpensItsLink() {
        MainActivity main = open();
        ViewGroup ticker = main.pag0.findViewById(R.id.scrollView);
        ClickableSpan[] link = new ClickableSpan[1];
        TextView[] line = new TextView[1];
        // the ticker moves on every four seconds; the second notice carries a link
        AppTestSupport.idleUntil(() -> {
            // Each poll advances the looper 1000 ms so the ticker can move on, then scans its
            // children for a line whose text carries a ClickableSpan.
            idleFor(1000);
            for (int i = 0; i < ticker.getChildCount(); i++) {
                TextView t = (TextView) ticker.getChildAt(i);
                if (t.getText() instanceof Spanned) {
                    ClickableSpan[] spans = ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class);
                    if (spans.length > 0) {
                        link[0] = spans[0];
                        line[0] = t;
                    }
                }
            }
            return link[0] != null;
        });
        // The span covers only the keyword inside the notice, not the whole line.
        assertEquals("当天放款", spanText(line[0], link[0]));
        link[0].onClick(line[0]);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(TbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.lender.example/news/1", web.getStringExtra("url"));
    }

    @Test
    public void recommendPopupShowsOncePerRunAndOpensTheProduct() {
        MainActivity main = open();
        // The recommend popup shows by itself once the home page has loaded.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("闪电贷", ((TextView) popup.findViewById(R.id.tv_productName)).getText().toString());

        // Reloading the home page and idling another 500 ms must not show the popup a second time.
        main.findViewById(R.id.btn_bottom_0).performClick();
        AppTestSupport.idleUntil(() -> "4".equals(text(main.pag0, R.id.tv_01)));
        idleFor(500);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The apply button closes the popup and opens the product with _position 4.
        popup.findViewById(R.id.btn_apply).performClick();
        assertFalse(popup.isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(TbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.lender.example/p/1001", web.getStringExtra("url"));
        assertEquals(4, web.getIntExtra("_position", 0));
    }

    @Test
    public void recommendedProductTappedWhileLoggedInPostsTheViewAndOpensIt() {
        // The user logs in before MainActivity opens, so the home page starts in the logged-in
        // state.
        logIn("13700000001");
        MainActivity main = open();
        AppTestSupport.idleUntil(() -> "极速花".equals(text(main.pag0, R.id.tv_page0_product1Name)));
        main.pag0.findViewById(R.id.btn_product1).performClick();
        Intent web = nextStarted(main);
        assertEquals(TbsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("1002", web.getStringExtra("prodId"));
        // The server must have recorded the view with the product id, position 4 and this user's
        // id.
        assertTrue(server.productViews().stream().anyMatch(v -> "1002".equals(v.get("prodId"))
                && "4".equals(v.get("position")) && server.userId("13700000001").equals(v.get("userId"))));
    }

    @Test
    public void recommendedProductTappedWithAnExpiredLoginShowsTheLoginDialog() {
        // a user kept on the phone that the backend no longer knows: the statistic answers S015
        new UserUtil(app).saveUser(new Gson().fromJson(
                "{\"status\":\"S000\",\"data\":{\"id\":\"999999\",\"phone\":\"13700000009\"}}", User.class));
        MainActivity main = open();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        main.pag0.findViewById(R.id.btn_product0).performClick();
        // The latest dialog counts as the login one once it holds the phone field, and no activity
        // may have started.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ed_phone) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void loansPageHasATabPerTypeWithItsListEvenBeforeTheHomeLoaded() {
        MainActivity main = open();
        // Emptying the cached home data makes page 1 load the product types itself; it still
        // builds one tab for each type.
        new HomepageDataUtil().saveHomepageData(app, ""); // nothing cached by page 0 yet
        main.findViewById(R.id.btn_bottom_1).performClick();
        AppTestSupport.idleUntil(() -> "新品专区".equals(text(main.pag1, R.id.btn_2)));
        assertEquals("小额极速", text(main.pag1, R.id.btn_0));
        assertEquals("大额低息", text(main.pag1, R.id.btn_1));
        ViewPager pages = main.pag1.findViewById(R.id.vp_loan);
        assertEquals(3, pages.getAdapter().getCount());
        // Page 0 belongs to the first type and fills after its own request.
        AppTestSupport.idleUntil(() -> names(loanPage(main, 0)).size() == 3);
        assertEquals(Arrays.asList("闪电贷", "极速花", "小白借"), names(loanPage(main, 0)));

        main.pag1.findViewById(R.id.btn_1).performClick();
        assertEquals(1, pages.getCurrentItem());
        AppTestSupport.idleUntil(() -> names(loanPage(main, 1)).equals(Arrays.asList("安心贷", "稳稳借", "宽松贷")));
    }

    @Test
    public void amountInterestAndTermFiltersNarrowTheList() {
        View page = openLoans();
        // Row 1 of the amount menu keeps two of the three products and relabels the amount tab.
        filter(page, R.id.btn_0, 1); // 0-1000元
        AppTestSupport.idleUntil(() -> names(page).equals(Arrays.asList("极速花", "小白借")));
        assertEquals("0-1k", text(page, R.id.tv_amount));
        // Filters add up: row 2 of the interest menu on top of the amount filter leaves no
        // product, and the list shows its empty view.
        filter(page, R.id.btn_1, 2); // 0.3‰-0.5‰ daily: neither
        AppTestSupport.idleUntil(() -> names(page).isEmpty());
        View empty = list(page).getEmptyView();
        assertTrue(empty.isShown());
        assertEquals("暂无数据", text(empty, R.id.tv_null));
        // Row 0 clears the interest filter and its label, but the amount filter stays, so two
        // products come back.
        filter(page, R.id.btn_1, 0); // any interest again
        AppTestSupport.idleUntil(() -> names(page).size() == 2);
        assertEquals("利息", text(page, R.id.tv_interest));
        filter(page, R.id.btn_2, 2); // 1-3个月: neither
        AppTestSupport.idleUntil(() -> names(page).isEmpty());
        assertEquals("1-3个月", text(page, R.id.tv_term));
    }

    @Test
    public void pullingTheListReloadsIt() {
        logIn("13700000002");
        View page = openLoans();
        String[] status = new String[1];
        // This user's view of product 1001 raises its applicant count on the server; the row keeps
        // the old figure until the list reloads.
        new PostRequest(app).postData("1001", "闪电贷", "https://www.lender.example/p/1001", "0", 7, "0",
                s -> status[0] = s);
        AppTestSupport.idleUntil(() -> status[0] != null);
        assertEquals("1520人已申请", text(row(page, 0), R.id.tv_addNumber));

        PullToRefreshListView pull = page.findViewById(R.id.pullToRefresh_listView);
        // Down at y 10, moves to 100 and 400, then up at 400: a 390-pixel downward drag, which
        // sets off the pull-to-refresh reload.
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 400);
        touch(pull, MotionEvent.ACTION_UP, 400);
        // After the reload, the first row shows a count one higher.
        AppTestSupport.idleUntil(() -> "1521人已申请".equals(text(row(page, 0), R.id.tv_addNumber)));
    }

    @Test
    public void hidingAProductAsksFirstThenMovesItToTheBlacklist() {
        logIn("13700000003");
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_1).performClick();
        AppTestSupport.idleUntil(() -> names(loanPage(main, 0)).size() == 3);
        View page = loanPage(main, 0);

        // The first hide asks for confirmation with a notice, and only the notice's positive
        // button moves the product.
        row(page, 0).findViewById(R.id.btn_hind).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该产品不会出现在列表中\n您可以在个人中心黑名单里找到它", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each poll advances the looper 100 ms so the row can finish folding away before the names
        // are read.
        AppTestSupport.idleUntil(() -> {
            idleFor(100);
            return names(page).equals(Arrays.asList("极速花", "小白借"));
        });

        // The second hide acts at once, so the latest alert dialog is still the first notice.
        row(page, 0).findViewById(R.id.btn_hind).performClick(); // no notice the second time
        assertTrue(notice == ShadowAlertDialog.getLatestAlertDialog());
        AppTestSupport.idleUntil(() -> {
            idleFor(100);
            return names(page).equals(Arrays.asList("小白借"));
        });

        // the backend keeps them out: a fresh load of the page lists the one left
        main.findViewById(R.id.btn_bottom_0).performClick();
        main.findViewById(R.id.btn_bottom_1).performClick();
        // loanPage must return a view other than the old page, so the wait ignores the list that
        // was shown before the switch.
        AppTestSupport.idleUntil(() -> loanPage(main, 0) != page && !names(loanPage(main, 0)).isEmpty());
        assertEquals(Arrays.asList("小白借"), names(loanPage(main, 0)));
    }

    @Test
    public void rankingPageListsProductsWithMedalsAndANoticeOnce() {
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_2).performClick();
        // The ranking notice shows as soon as the page is first opened.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("本榜单实时优选高通过率产品 申请4款以上产品下款高达99%", shadowOf(notice).getMessage().toString());
        ListView list = main.pag2.findViewById(R.id.listView);
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, main.pag2.findViewById(R.id.re_progressDialog).getVisibility());
        assertEquals("闪电贷", ((ProductBean) list.getAdapter().getItem(0)).getLoanProdName());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("极速花", text(second, R.id.tv_loanPlatFormName));
        assertEquals("最高1000元", text(second, R.id.tv_maxAmount));
        // The second row carries the second medal image.
        assertEquals(R.mipmap.icon_medal_2,
                shadowOf(((ImageView) second.findViewById(R.id.iv_rank)).getDrawable()).getCreatedFromResId());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idleFor(0) runs only the tasks already due, which lets the notice's dismissal take
        // effect.
        idleFor(0);
        main.findViewById(R.id.btn_bottom_0).performClick();
        main.findViewById(R.id.btn_bottom_2).performClick();
        // Reopening the ranking page shows no new notice.
        assertTrue(notice == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void mePageLoggedOutLeadsToLogin() {
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_3).performClick();
        assertEquals(View.VISIBLE, main.pag3.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, main.pag3.findViewById(R.id.btn_page3_existLogin).getVisibility());
        // While logged out, the history entry leads to the login screen, and so does the login
        // button.
        main.pag3.findViewById(R.id.btn_page3_see).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.pag3.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mePageLoggedInShowsThePhoneItsEntriesAndLogsOut() {
        logIn("13700000004");
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_3).performClick();
        View me = main.pag3;
        assertEquals("13700000004", text(me, R.id.tv_phoneNumber));
        assertEquals(View.GONE, me.findViewById(R.id.btn_login).getVisibility());

        // Entries and screens are paired by index, and each tap is checked against the screen at
        // the same index.
        int[] entries = {R.id.btn_page3_see, R.id.btn_page3_blackList, R.id.btn_page3_customeService,
                R.id.btn_page3_applicationStrategy};
        Class<?>[] screens = {BrowsingHistoryActivity.class, BlacklistActivity.class, ServiceActivity.class,
                ApplicationStrategyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        me.findViewById(R.id.btn_page3_good).performClick();
        // The rating entry opens a market URI built from the package name.
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        me.findViewById(R.id.btn_page3_existLogin).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出登录吗？", shadowOf(confirm).getMessage().toString());
        // Confirming logout clears the stored user id to an empty string and swaps the login and
        // logout buttons.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals("", new UserUtil(app).getUserId());
        assertEquals(View.VISIBLE, me.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.btn_page3_existLogin).getVisibility());
        // the login dialog comes up with the last number kept
        assertEquals("13700000004", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ed_phone)).getText().toString());
    }

    @Test
    public void noticeTickerTakesRefreshedNoticesWholeInPlaceOfTheOld() {
        MainActivity main = open();
        AppInformationScrollTextView ticker = main.pag0.findViewById(R.id.scrollView);
        // The backend's three notices are in place before the test replaces them.
        AppTestSupport.idleUntil(() -> ticker.getArray().size() == 3);
        // 40 characters: lines of 20, 19 and 1
        String notice = "尾号6688的用户刚刚通过闪电贷借款3000元，尾号1234的用户借款2000元";
        // setList replaces the ticker's lines with lines split from this single notice.
        ticker.setList(Collections.singletonList(new Gson().fromJson(
                "{\"infoType\":1,\"info\":\"" + notice + "\",\"keyWord\":\"借款\"}", AppInformation.DataBean.class)));
        StringBuilder shown = new StringBuilder();
        for (String line : ticker.getArray()) {
            // The text before "&&&" on each line is its visible part; joined back together, the
            // parts must give the whole notice, with no character lost or repeated at the breaks.
            shown.append(line.split("&&&")[0]);
        }
        assertEquals(notice, shown.toString());
    }

    @Test
    public void hidingTwoRowsInQuickSuccessionHidesThoseTwo() {
        logIn("13700000005");
        // With this preference set, a hide acts without the notice, so both taps go through with
        // no dialog to confirm.
        app.getSharedPreferences("wePush", Context.MODE_PRIVATE).edit().putBoolean("isShowed", true).commit();
        View page = openLoans();
        // The second row is taken before the first hide, so its tap reaches that product while the
        // first row is still folding.
        View second = row(page, 1);
        row(page, 0).findViewById(R.id.btn_hind).performClick();
        second.findViewById(R.id.btn_hind).performClick(); // while the first row folds away
        AppTestSupport.idleUntil(() -> {
            idleFor(100);
            return names(page).size() == 1;
        });
        assertEquals(Arrays.asList("小白借"), names(page));
    }

    @Test
    public void closingAFilterMenuByItsBackdropDropsTheFiltersItsLabelsLose() {
        View page = openLoans();
        filter(page, R.id.btn_0, 1); // 0-1000元
        AppTestSupport.idleUntil(() -> names(page).size() == 2);
        page.findViewById(R.id.btn_1).performClick();
        // Tapping the backdrop behind the open interest menu closes it; the amount label returns
        // to its default text and its filter is dropped, so all three products come back.
        page.findViewById(R.id.view).performClick();
        assertEquals("额度", text(page, R.id.tv_amount));
        AppTestSupport.idleUntil(() -> names(page).size() == 3);
    }

    @Test
    public void listPagesWhoseRequestFailsTakeAwayTheirLoadingCover() throws Exception {
        MainActivity main = open();
        AppTestSupport.idleUntil(() -> "4".equals(text(main.pag0, R.id.tv_01))); // home types cached
        // Binding port 0 gets a free port from the system; closing the socket at once leaves a
        // port with nothing listening, so every request to HOST fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            BaseAddress.HOST = "http://127.0.0.1:" + closed.getLocalPort();
        }
        main.findViewById(R.id.btn_bottom_1).performClick();
        main.findViewById(R.id.btn_bottom_2).performClick();
        // loanPage is null until page 1's pager has an adapter, so the wait checks for that first.
        AppTestSupport.idleUntil(() -> loanPage(main, 0) != null
                && loanPage(main, 0).findViewById(R.id.re_progressDialog).getVisibility() == View.GONE
                && main.pag2.findViewById(R.id.re_progressDialog).getVisibility() == View.GONE);
        // HOST points back at the server so that later requests in this run reach it.
        BaseAddress.HOST = server.baseUrl();
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Page 1's first list, loaded. */
    private View openLoans() {
        MainActivity main = open();
        main.findViewById(R.id.btn_bottom_1).performClick();
        // Waiting for all three products means callers start from the full list with no filter
        // applied.
        AppTestSupport.idleUntil(() -> names(loanPage(main, 0)).size() == 3);
        return loanPage(main, 0);
    }

    /** Logs in as the app does: a code by SMS, then registerAndLogin, which stores the user. */
    private void logIn(String phone) {
        String userId = LoanLogin.login(phone);
        assertEquals(server.userId(phone), userId);
    }

    private static View loanPage(MainActivity main, int index) {
        ViewPager pages = main.pag1.findViewById(R.id.vp_loan);
        // Returns null while the pager has no adapter, that is, before page 1 has been built.
        return pages.getAdapter() == null ? null : ((MPagerAdapter) pages.getAdapter()).getmListViews().get(index);
    }

    private static ListView list(View loanPage) {
        return ((PullToRefreshListView) loanPage.findViewById(R.id.pullToRefresh_listView)).getRefreshableView();
    }

    private static List<String> names(View loanPage) {
        List<String> names = new ArrayList<>();
        if (loanPage == null) {
            return names;
        }
        ListView list = list(loanPage);
        // The adapter also counts header and footer views, and the loop skips them: with one
        // header and one footer around three products, it reads indexes 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((LoanPlantForms.DataBean.RowsBean) list.getAdapter().getItem(i)).getLoanProdName());
        }
        return names;
    }

    /** A row as the list shows it. */
    private static View row(View loanPage, int index) {
        ListView list = list(loanPage);
        View[] row = new View[1];
        AppTestSupport.idleUntil(() -> {
            idleFor(50);
            // ListView children are only the rows on screen, counted from getFirstVisiblePosition:
            // with one header and first visible position 0, row 0 is child 1. Each poll idles 50
            // ms so layout can catch up.
            row[0] = list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
            return row[0] != null;
        });
        return row[0];
    }

    /** Opens a filter menu and taps one of its rows. */
    private static void filter(View loanPage, int button, int item) {
        loanPage.findViewById(button).performClick();
        assertEquals(View.VISIBLE, loanPage.findViewById(R.id.relativeLayout).getVisibility());
        ListView menu = loanPage.findViewById(R.id.list);
        // Each filter menu has five rows.
        assertEquals(5, menu.getAdapter().getCount());
        // The row view comes straight from the menu's adapter, so the click runs the listener the
        // adapter sets on it.
        menu.getAdapter().getView(item, null, menu).performClick();
        assertEquals(View.GONE, loanPage.findViewById(R.id.relativeLayout).getVisibility());
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // All events share x 50 and only y changes; the down time and event time are both the
        // current uptime.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    private static Intent nextStarted(MainActivity main) {
        Intent[] next = new Intent[1];
        // Each getNextStartedActivity call removes the intent it returns, so the intent is kept
        // from the poll that found it.
        AppTestSupport.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String spanText(TextView view, ClickableSpan span) {
        Spanned text = (Spanned) view.getText();
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    private static void idleFor(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A zone in which the clock now reads the given minute of the day. */
    private static TimeZone zoneWhereNowIs(int minuteOfDay) {
        // currentTimeMillis / 60000 % 1440 is the UTC minute of the day, and the offset is what
        // must be added to reach the wanted minute: UTC 10:00 (600) with 15:30 (930) gives +330.
        long offset = minuteOfDay - System.currentTimeMillis() / 60000 % (24 * 60);
        // Offsets over fourteen hours move back a day: UTC 01:00 (60) with 15:30 gives 870, which
        // becomes 870 - 1440 = -570.
        if (offset > 14 * 60) {
            offset -= 24 * 60;
        }
        // SimpleTimeZone takes its raw offset in milliseconds, hence minutes times 60000.
        return new SimpleTimeZone((int) offset * 60000, "test");
    }
}
