package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitUntil(() -> loaded(activity, "营业概况"));
        return activity;
    }

    /** The screen with this tag is shown and its list has rows from the server. */
    static boolean loaded(MainActivity activity, String tag) {
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (f == null || f.getView() == null || !f.isVisible()) return false;
        RecyclerView list = find(f.getView(), RecyclerView.class);
        return list != null && list.getAdapter().getItemCount() > 8;
    }

    static SlidingMenu menu(MainActivity activity) {
        return activity.getSlidingMenu();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a list out tall enough for all its rows and returns the row showing the text. */
    static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView label = find(child, TextView.class);
            if (label != null && text.contentEquals(label.getText())) return child;
        }
        if (text.isEmpty()) return null;
        throw new AssertionError("no row " + text);
    }

    /** The row at an adapter position, after laying the list out. */
    static View rowAt(RecyclerView list, int position) {
        row(list, "");
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickRow(RecyclerView list, String text) {
        row(list, text).performClick();
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView navigation(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_navigation);
    }

    static View currentView(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void menusSwitchScreensAndLogoutReturnsToLogin() {
        MainActivity activity = open();
        SlidingMenu menu = menu(activity);
        assertEquals("boss", ((TextView) activity.findViewById(R.id.text_account)).getText().toString());
        RecyclerView nav = navigation(activity);
        assertEquals(View.VISIBLE, row(nav, "营业概况").findViewById(R.id.img_mark).getVisibility());
        assertEquals(View.INVISIBLE, row(nav, "营业日报").findViewById(R.id.img_mark).getVisibility());

        // The action bar's icons: menu opens the left menu, option the right one (the user has stores).
        View overview = currentView(activity, "营业概况");
        overview.findViewById(R.id.image_menu).performClick();
        assertTrue(menu.isMenuShowing());
        menu.showContent();
        overview.findViewById(R.id.image_option).performClick();
        assertTrue(menu.isSecondaryMenuShowing());
        menu.showContent();

        // Choosing an entry closes the menu and shows its screen in frame_content.
        overview.findViewById(R.id.image_menu).performClick();
        clickRow(nav, "营业日报");
        assertFalse(menu.isMenuShowing());
        TestSupport.waitUntil(() -> loaded(activity, "营业日报"));
        assertEquals(View.VISIBLE, row(nav, "营业日报").findViewById(R.id.img_mark).getVisibility());
        assertEquals(View.INVISIBLE, row(nav, "营业概况").findViewById(R.id.img_mark).getVisibility());
        Fragment daily = activity.getSupportFragmentManager().findFragmentByTag("营业日报");
        assertTrue(daily instanceof FinanceFragment3);
        assertEquals(R.id.frame_content, ((View) daily.getView().getParent()).getId());

        // 系统设置 has no store filter: only the left menu is left.
        clickRow(nav, "系统设置");
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("系统设置").isVisible());
        menu.showSecondaryMenu();
        assertFalse(menu.isSecondaryMenuShowing());

        // Back to a report: the right menu is there again, and the earlier screen is reused.
        Fragment overviewFragment = activity.getSupportFragmentManager().findFragmentByTag("营业概况");
        clickRow(nav, "营业概况");
        TestSupport.waitUntil(() -> loaded(activity, "营业概况"));
        assertTrue(overviewFragment == activity.getSupportFragmentManager().findFragmentByTag("营业概况"));
        menu.showSecondaryMenu();
        assertTrue(menu.isSecondaryMenuShowing());
        menu.showContent();

        // 注销 forgets the user and opens the login screen.
        clickRow(nav, "注销");
        assertNull(AccountUtil.getUserInfo(activity));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesMenuThenAsksAgainThenFinishes() {
        MainActivity activity = open();
        menu(activity).showMenu();
        activity.onBackPressed();
        assertFalse(menu(activity).isMenuShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A drag by dy pixels at x, with slow, spaced events (no fling). */
    static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    static MaterialIntroView shownIntro(MainActivity activity) {
        MaterialIntroView intro = find(activity.getWindow().getDecorView(), MaterialIntroView.class);
        return intro != null && intro.getVisibility() == View.VISIBLE ? intro : null;
    }

    @Test
    public void tappingALineChartZoomsItAndSlidingWaitsUntilItCloses() {
        MainActivity activity = open();
        // The overview's one-time hint on its charts: a tap dismisses it.
        TestSupport.waitUntil(() -> shownIntro(activity) != null);
        drag(shownIntro(activity), 1, 1, 0, 0);
        SlidingMenu menu = menu(activity);
        View container = activity.findViewById(R.id.chart_popup_container);
        RecyclerView list = (RecyclerView) currentView(activity, "营业概况").findViewById(R.id.recycler_view);
        LineChart chart = find(row(list, "营业额走势"), LineChart.class);
        chart.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View group = container.findViewById(R.id.dialog_chart_group);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertTrue(chart.getData() == ((LineChart) container.findViewById(R.id.dialog_chart)).getData());

        // Its hint shows the first time; Back first waits for it, then closes the zoom.
        TestSupport.waitUntil(() -> shownIntro(activity) != null);
        activity.onBackPressed();
        assertEquals(View.VISIBLE, group.getVisibility());
        drag(shownIntro(activity), 1, 1, 0, 0);
        activity.onBackPressed();
        assertEquals(View.GONE, group.getVisibility());
        assertFalse(activity.isFinishing());
        // Sliding is on again: an edge drag opens the menu.
        drag(menu, 2, 300, menu.getWidth() * 0.8f, 0);
        assertTrue(menu.isMenuShowing());
        menu.showContent();

        // Again: no hint this time. Sliding is off, so the edge drag reaches the zoom, whose tap closes it.
        chart.performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertNull(shownIntro(activity));
        drag(menu, 2, 300, menu.getWidth() * 0.8f, 0);
        assertFalse(menu.isMenuShowing());
        assertEquals(View.GONE, group.getVisibility());
        drag(menu, 2, 300, menu.getWidth() * 0.8f, 0);
        assertTrue(menu.isMenuShowing());
    }

    @Test
    public void offlineBannerFollowsTheNetwork() {
        MainActivity activity = open();
        View banner = currentView(activity, "营业概况").findViewById(R.id.layout_network_error);
        assertEquals(View.GONE, banner.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static String pullText(GLZTCPullToRefreshView view) throws ReflectiveOperationException {
        Field refreshView = com.yalantis.phoenix.ExtraPullToRefreshView.class.getDeclaredField("refreshView");
        refreshView.setAccessible(true);
        Object sun = refreshView.get(view);
        Field text = sun.getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(sun);
    }

    @Test
    public void pullReloadsTheReportWhileTheLoginsTextsCycle() throws Exception {
        MainActivity activity = open();
        clickRow(navigation(activity), "营业日报");
        TestSupport.waitUntil(() -> loaded(activity, "营业日报"));
        View daily = currentView(activity, "营业日报");
        GLZTCPullToRefreshView pull = (GLZTCPullToRefreshView) daily.findViewById(R.id.pull_to_refresh);
        RecyclerView list = (RecyclerView) daily.findViewById(R.id.recycler_view);
        JsonObject data = TestSupport.server().getReports().data;
        JsonArray ads = data.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("advertising");
        assertEquals(ads.get(0).getAsString(), pullText(pull));

        JsonObject store = data.getAsJsonArray("stores").get(0).getAsJsonObject();
        long turnover = store.get("turnover").getAsLong();
        try {
            store.addProperty("turnover", turnover * 3);
            long sum = 0;
            for (String id : new String[]{"S1", "S2", "S3", "S4"}) {
                sum += TestSupport.server().getReports().turnover(id, LocalDate.now());
            }
            String total = String.format(Locale.ROOT, "%.2f", (double) sum);
            String[] texts = new String[3];
            for (int i = 0; i < 3; i++) {
                pull.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
                pull.layout(0, 0, 1000, 1500);
                drag(pull, 500, 100, 0, 1400);
                // Released past the refresh distance: the report reloads with the server's new figures.
                TestSupport.waitUntil(() -> total.equals(((TextView) row(list, "营业概况").findViewById(R.id.text_content)).getText().toString()));
                TestSupport.waitUntil(() -> pull.getChildAt(0).getTranslationY() == 0);
                texts[i] = pullText(pull);
            }
            assertEquals(ads.get(0).getAsString(), texts[0]);
            assertEquals(ads.get(1).getAsString(), texts[1]);
            assertEquals(ads.get(0).getAsString(), texts[2]);
        } finally {
            store.addProperty("turnover", turnover);
        }
    }
}
