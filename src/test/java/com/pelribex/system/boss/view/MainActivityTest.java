/*
 * Tests MainActivity after a stored login: menu navigation and logout, chart zoom with its
 * one-time hints and Back handling, the offline banner, and pull-to-refresh reloading a report.
 * Screens are fragments tagged with the text of their menu entry. open() builds the activity and
 * waits for the first report to load; open(activity, screen) then switches screens through the
 * navigation list. row lays a RecyclerView out tall enough to reach any row by its first text, and
 * drag sends slow touch sequences. The pull test edits the server's shared JSON and restores it in
 * finally.
 */
package com.pelribex.system.boss.view;

import static android.view.View.GONE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.VISIBLE;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.mobiwise.materialintro.view.MaterialIntroView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the main screen as after login and waits for the first report (营业概况) to load. */
    static MainActivity open() {
        // The user must be stored before the activity is built, because the waitUntil after it
        // expects the first report to load.
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> loaded(activity, "营业概况"));
        return activity;
    }

    /** The screen with this tag shows a list with rows from the server. */
    static boolean loaded(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is missing or not visible counts as not loaded. Otherwise, more than 8
        // items in its first RecyclerView counts as loaded.
        RecyclerView list = f == null || !f.isVisible() ? null : find(f.getView(), RecyclerView.class);
        return list != null && list.getAdapter().getItemCount() > 8;
    }

    /**
     * This is a depth-first, pre-order search that returns the root itself when it matches,
     * otherwise the first matching descendant, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows and returns the row whose first text is this. */
    static View row(RecyclerView list, String text) {
        // OR-ing EXACTLY with a small size builds the same spec as MeasureSpec.makeMeasureSpec. A
        // height of 20000 lets the RecyclerView bind all its rows as children. Each row is matched
        // on its first TextView in depth-first order, and null comes back when no row matches.
        list.measure(EXACTLY | 1000, EXACTLY | 20000);
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = find(list.getChildAt(i), TextView.class);
            if (label != null && text.contentEquals(label.getText())) return list.getChildAt(i);
        }
        return null;
    }

    static void open(MainActivity activity, String screen) {
        row((RecyclerView) activity.findViewById(R.id.recycler_navigation), screen).performClick();
        // The wait ends once the tagged fragment has a view, so the new screen exists, though its
        // data may not have loaded yet.
        TestSupport.waitUntil(() -> currentView(activity, screen) != null);
    }

    static View currentView(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    /** The server's turnover of the boss's stores in these days, as 营业日报 shows it. */
    static String total(LocalDate from, LocalDate to) {
        long sum = 0;
        for (String store : new String[]{"S1", "S2", "S3", "S4"}) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) sum += TestSupport.server().getReports().turnover(store, d);
        }
        return String.format(Locale.ROOT, "%.2f", (double) sum);
    }

    static boolean showsTotal(RecyclerView daily, String total) {
        // The total is read from the text_content of the daily list's row whose first text is
        // 营业概况.
        return total.contentEquals(((TextView) row(daily, "营业概况").findViewById(R.id.text_content)).getText());
    }

    private static int mark(MainActivity activity, String entry) {
        return row((RecyclerView) activity.findViewById(R.id.recycler_navigation), entry).findViewById(R.id.img_mark).getVisibility();
    }

    @Test
    public void menusSwitchScreensAndLogoutReturnsToLogin() {
        MainActivity activity = open();
        SlidingMenu menu = activity.getSlidingMenu();
        assertEquals("boss", ((TextView) activity.findViewById(R.id.text_account)).getText().toString());
        assertEquals(VISIBLE, mark(activity, "营业概况"));
        // The action bar's icons: menu opens the left menu, option the right one (the user has stores).
        View overview = currentView(activity, "营业概况");
        overview.findViewById(R.id.image_option).performClick();
        assertTrue(menu.isSecondaryMenuShowing());
        overview.findViewById(R.id.image_menu).performClick();
        assertTrue(menu.isMenuShowing());

        // Choosing an entry closes the menu and shows its screen in frame_content, marked in the menu.
        open(activity, "营业日报");
        assertFalse(menu.isMenuShowing());
        TestSupport.waitUntil(() -> loaded(activity, "营业日报"));
        assertEquals(VISIBLE, mark(activity, "营业日报"));
        assertEquals(View.INVISIBLE, mark(activity, "营业概况"));
        assertEquals(R.id.frame_content, ((View) currentView(activity, "营业日报").getParent()).getId());

        // 系统设置 has no store filter: only the left menu is left; a report brings the right one back.
        open(activity, "系统设置");
        menu.showSecondaryMenu();
        assertFalse(menu.isSecondaryMenuShowing());
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("营业概况");
        open(activity, "营业概况");
        // Returning to 营业概况 must reuse the fragment built at start instead of creating a new one.
        assertSame(first, activity.getSupportFragmentManager().findFragmentByTag("营业概况"));
        menu.showSecondaryMenu();
        assertTrue(menu.isSecondaryMenuShowing());
        menu.showContent();

        // 注销 forgets the user and opens the login screen.
        row((RecyclerView) activity.findViewById(R.id.recycler_navigation), "注销").performClick();
        assertNull(AccountUtil.getUserInfo(activity));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /** A slow drag (no fling) from (x, y) by (dx, dy). */
    static void drag(View view, float x, float y, float dx, float dy) {
        // Four MOVE events spaced 500 ms apart, with UP at 3000 ms, keep the speed low. The 1 s
        // idle then lets menus and animations settle. For example, drag(menu, 2, 300, 250, 0)
        // moves x through 64.5, 127, 189.5 and 252. With dx and dy both 0 it acts as a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper(1, SECONDS);
    }

    private static MaterialIntroView hint(MainActivity activity) {
        // Only the first MaterialIntroView in the window's tree is checked, and it counts only
        // while visible.
        MaterialIntroView intro = find(activity.getWindow().getDecorView(), MaterialIntroView.class);
        return intro != null && intro.getVisibility() == VISIBLE ? intro : null;
    }

    @Test
    public void chartZoomAndBack() {
        MainActivity activity = open();
        // The overview's own one-time hint on its charts goes with a tap.
        TestSupport.waitUntil(() -> hint(activity) != null);
        // A zero-length drag at (1, 1) taps the hint away before the chart is used.
        drag(hint(activity), 1, 1, 0, 0);
        SlidingMenu menu = activity.getSlidingMenu();
        View container = activity.findViewById(R.id.chart_popup_container);
        LineChart chart = find(row((RecyclerView) currentView(activity, "营业概况").findViewById(R.id.recycler_view), "营业额走势"), LineChart.class);
        chart.performClick();
        ShadowLooper.idleMainLooper(1, SECONDS);
        View zoom = container.findViewById(R.id.dialog_chart_group);
        assertEquals(VISIBLE, zoom.getVisibility());
        // The zoom must show the very same data object as the chart that was tapped.
        assertSame(chart.getData(), ((LineChart) container.findViewById(R.id.dialog_chart)).getData());

        // Its hint shows the first time; Back first waits for it, then closes the zoom, and sliding is on again.
        TestSupport.waitUntil(() -> hint(activity) != null);
        activity.onBackPressed();
        assertEquals(VISIBLE, zoom.getVisibility());
        drag(hint(activity), 1, 1, 0, 0);
        activity.onBackPressed();
        assertEquals(GONE, zoom.getVisibility());
        // This drag starts 2 pixels from the left edge. Once the zoom is closed, it has to open
        // the left menu again.
        drag(menu, 2, 300, 250, 0);
        assertTrue(menu.isMenuShowing());
        menu.showContent();

        // Again: no hint. Sliding is off, so an edge drag reaches the zoom, whose tap closes it.
        chart.performClick();
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(VISIBLE, zoom.getVisibility());
        assertNull(hint(activity));
        drag(menu, 2, 300, 250, 0);
        assertFalse(menu.isMenuShowing());
        assertEquals(GONE, zoom.getVisibility());
        drag(menu, 2, 300, 250, 0);
        assertTrue(menu.isMenuShowing());

        // Back closes an open menu, then asks again; a second press within 1 s finishes.
        activity.onBackPressed();
        assertFalse(menu.isMenuShowing());
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The second press comes straight after the toast, well inside the 1 s window.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineBannerFollowsTheNetwork() {
        MainActivity activity = open();
        View banner = currentView(activity, "营业概况").findViewById(R.id.layout_network_error);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // null stands for no network, and the original NetworkInfo restores it. Each state is
        // broadcast with CONNECTIVITY_ACTION and the looper is idled so the receiver has run
        // before the banner is checked.
        for (NetworkInfo state : new NetworkInfo[]{null, network}) {
            shadowOf(cm).setActiveNetworkInfo(state);
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(state == null ? VISIBLE : GONE, banner.getVisibility());
        }
    }

    @Test
    public void pullReloadsTheReportWhileTheLoginsTextsCycle() throws Exception {
        MainActivity activity = open();
        open(activity, "营业日报");
        TestSupport.waitUntil(() -> loaded(activity, "营业日报"));
        View daily = currentView(activity, "营业日报");
        GLZTCPullToRefreshView pull = (GLZTCPullToRefreshView) daily.findViewById(R.id.pull_to_refresh);
        RecyclerView list = (RecyclerView) daily.findViewById(R.id.recycler_view);
        // The text shown while pulling (the stand-in's field).
        Field sun = com.yalantis.phoenix.ExtraPullToRefreshView.class.getDeclaredField("refreshView");
        sun.setAccessible(true);
        Field text = sun.getType().getDeclaredField("text");
        text.setAccessible(true);
        JsonObject data = TestSupport.server().getReports().data;
        JsonArray ads = data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("advertising");
        // Before any pull, the header shows the first advertising entry of the first account.
        assertEquals(ads.get(0).getAsString(), text.get(sun.get(pull)));

        JsonObject store = data.getAsJsonArray("stores").get(0).getAsJsonObject();
        long turnover = store.get("turnover").getAsLong();
        try {
            // Tripling the first store's turnover makes the reloaded total differ from what is on
            // screen. total() then reads the changed figure from the server.
            store.addProperty("turnover", turnover * 3);
            String total = total(LocalDate.now(), LocalDate.now());
            // The expected text index after each pull goes 0, then 1, then 0 again.
            for (int ad : new int[]{0, 1, 0}) {
                // Measuring and laying out before each drag gives the pull view a real size. The
                // 1400-pixel drag from y = 100 then goes past its refresh distance.
                pull.measure(EXACTLY | 1000, EXACTLY | 1500);
                pull.layout(0, 0, 1000, 1500);
                drag(pull, 500, 100, 0, 1400);
                // Released past the refresh distance: the report reloads with the server's new figures.
                TestSupport.waitUntil(() -> showsTotal(list, total) && pull.getChildAt(0).getTranslationY() == 0);
                assertEquals(ads.get(ad).getAsString(), text.get(sun.get(pull)));
            }
            // A login without texts: pull_text.
            data.getAsJsonArray("accounts").get(0).getAsJsonObject().add("advertising", new JsonArray());
            // The user is stored again after the server's advertising list is emptied, and the
            // next pull is expected to show pull_text.
            TestSupport.storeLoggedInUser(activity);
            drag(pull, 500, 100, 0, 1400);
            TestSupport.waitUntil(() -> pull.getChildAt(0).getTranslationY() == 0);
            assertEquals(activity.getString(R.string.pull_text), text.get(sun.get(pull)));
        } finally {
            // The turnover and the advertising array are both put back so later tests see the
            // original data.
            store.addProperty("turnover", turnover);
            data.getAsJsonArray("accounts").get(0).getAsJsonObject().add("advertising", ads);
        }
    }
}
