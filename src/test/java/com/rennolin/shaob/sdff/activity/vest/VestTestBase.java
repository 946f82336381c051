/*
 * Base for Robolectric tests that start the app from its manifest launcher activity and drive the
 * time-card screens through real clicks. Before each test, clearStores empties the user, card and
 * file stores. A test may then call login to store a user, and launch follows the launcher's
 * started intent to VestMainActivity. Every later screen is reached through start, which takes the
 * next intent an activity has started. click, start, pickDate and cards all end in layout, so
 * posted tasks have run and views have sizes before the test reads them. The rest builds stored
 * cards and day-based millisecond values matching the dates the screens show.
 */
package com.rennolin.shaob.sdff.activity.vest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennolin.shaob.AppTestSupport;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.controller.utils.DateUtil;
import com.rennolin.shaob.controller.utils.UserUtil;
import com.rennolin.shaob.modle.entity.javabeans.User;
import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeFileListUtil;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListData;
import com.rennolin.shaob.sdff.activity.vest.util.VestTimeListUtil;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Starts the app from its launcher and drives the time-card screens as a user would. */
public abstract class VestTestBase {
    /**
     * Milliseconds in a day. Being long, it makes days * DAY in today a long product, e.g. -10 *
     * DAY = -864,000,000.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    Context app;

    @Before
    public void clearStores() {
        // Set before every test because login and launch read it.
        app = RuntimeEnvironment.getApplication();
        AppTestSupport.server();
        // the stores keep static copies that outlive one test's database
        new UserUtil(app).removeUser();
        new VestTimeListUtil(app).removeVestTimeList();
        new VestTimeFileListUtil(app).removeUVestTimeList();
    }

    /** Logs in as the check-code screen does: the User template with the phone as id. */
    void login() {
        User user = new Gson().fromJson(AppUtils.USER_JSON, User.class);
        user.getData().setPhone("13912345678");
        user.getData().setId("13912345678");
        // UserUtil stores the user, so the add button, which checks for a user when clicked, sees
        // it even though VestMainActivity was started before login, as VestUpActivityTest relies
        // on.
        new UserUtil(app).saveUser(user);
    }

    /** The launcher activity, then the VestMainActivity it starts. */
    VestMainActivity launch() throws Exception {
        // The manifest's launcher intent, so the test follows whatever activity is declared as the
        // entry point; the cast is unchecked because only the class name is known.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs the whole create-start-resume cycle, and start takes the splash's next
        // started intent right away, so VestMainActivity must have been started by then.
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        return start(VestMainActivity.class, splash);
    }

    /** Builds the activity that {@code from} has started, checking that it is of that class. */
    <T extends Activity> T start(Class<T> type, Activity from) {
        // Taking the intent removes it from the activity's queue, so each started activity can be
        // followed once; a null here (nothing started) fails with a NullPointerException on the
        // next line.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the captured intent so the new activity gets its extras.
        T activity = Robolectric.buildActivity(type, next).setup().get();
        layout(activity);
        return activity;
    }

    static void layout(Activity activity) {
        // Runs the tasks posted to the main looper so far, such as ones posted by click handlers,
        // before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // An exact 720 by 1280 pass gives every view a size; RecyclerView creates its row views
        // only in layout, so without this cards would find no view holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static void click(Activity activity, View view) {
        // Layout after the click so the changes it made show before the test reads the screen.
        view.performClick();
        layout(activity);
    }

    static void click(Activity activity, int id) {
        click(activity, activity.findViewById(id));
    }

    /** Card views of the list shown on screen, laid out. */
    static List<View> cards(Activity activity, View page) {
        layout(activity);
        // Looked up inside page, not the activity, since the activity's findViewById gives the
        // first match in its whole window.
        RecyclerView list = page.findViewById(R.id.recycleView);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows laid out within the 1280-pixel height have a view holder; a row below it
            // gives null here and then a NullPointerException.
            cards.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return cards;
    }

    static String text(View parent, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
        // absent under parent.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks the date in the open date picker and confirms it. */
    static void pickDate(FragmentActivity activity, long millis) {
        // Idling first lets the fragment transaction from the click that opened the picker commit,
        // so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("year_month_day");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // Calendar.MONTH is zero-based, as updateDate expects, so the month goes in unchanged; the
        // fields use the default time zone, as today does.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        find(dialog.getWindow().getDecorView(), DatePicker.class)
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button hands the date to the screen, and layout then shows it, e.g.
        // tv_startTime reading date(today(-10)).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(activity);
    }

    /**
     * Depth-first search in child order: the first match, the view itself included, wins, and null
     * comes back when there is none.
     */
    static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Midnight today plus the given number of days, as the screens count days. */
    static long today(int days) {
        // Formatting today's date and parsing it back gives local midnight; adding days * DAY
        // moves whole days, e.g. today(1) is tomorrow's midnight and today(-10) is ten days
        // earlier.
        return DateUtil.getDateToTime(DateUtil.getCurDate("yyyy-MM-dd"), "yyyy-MM-dd") + days * DAY;
    }

    static String date(long millis) {
        return DateUtil.getTimeToDate(millis, "yyyy-MM-dd");
    }

    /** A stored card as the editors write it. */
    static VestTimeListData.TimeListBean card(String id, String name, int type, String cycle, long start, long end) {
        VestTimeListData.TimeListBean bean = new VestTimeListData.TimeListBean();
        bean.setId(id);
        bean.setName(name);
        bean.setType(type);
        bean.setCycleTerm(cycle);
        // Start and end are stored as decimal millisecond strings; a type 0 card gets no end time,
        // whatever end is passed.
        bean.setStartTime("" + start);
        bean.setEndTime(type == 0 ? null : "" + end);
        bean.setTipsText("无");
        bean.setSelectedColor(2);
        return bean;
    }

    static VestTimeListData listOf(VestTimeListData.TimeListBean... beans) {
        VestTimeListData data = new VestTimeListData();
        // Copied into an ArrayList so the list can grow or shrink, which the list from
        // Arrays.asList alone does not allow.
        data.setTimeList(new ArrayList<>(Arrays.asList(beans)));
        return data;
    }
}
