/*
 * Robolectric tests for the report screens: each test opens a screen through the main activity's
 * navigation and works out the expected figures from the server's report data (turnover, traffic,
 * payment and category shares). It then compares those figures with the rows, bar sizes, colours,
 * pie slices and change lines the screens draw. Loads run asynchronously, so checks go through
 * waitForRows, which polls until a list holds the expected rows and its first row passes a test.
 * The shared data object is changed in place to force failures or empty results, and each test
 * that does so puts the saved element back in a finally block so later tests see the same data.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.yalantis.phoenix.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import server.ReportData;

/**
 * The report screens 门店营业对比, 经营指标对比, 收银情况汇总, 类别销售汇总, 品项畅销排行 and 品项滞销排行, opened from the
 * left menu, against the figures worked out here from the stand-in server's data and rules.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesReportScreensTest {

    /**
     * Resources of the test application, used to resolve colours and strings the rows must match.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final float density = res.getDisplayMetrics().density;
    /**
     * Full bar length in pixels: the screen width less 8 dp. Row bars are expected as fractions of
     * this.
     */
    private final float barWidth = res.getDisplayMetrics().widthPixels - 8 * density;

    @Test
    public void storeComparisonRanksStoresPerFunctionTab() {
        // The tabs come from the login's functions, so the ids returned here give the function
        // whose values each page must show.
        Fragment screen = open("门店营业对比");
        List<String> ids = checkFunctionTabs(screen);
        for (int tab = 0; tab < ids.size(); tab++) {
            ((ViewPager) screen.getView().findViewById(R.id.view_pager)).setCurrentItem(tab);
            checkStoreRanks(screen, tab, ids.get(tab), LocalDate.now());
        }
        int last = ids.size() - 1;
        // The refused request must leave the last page's ranks as they were.
        failedRefresh(page(screen, last), () -> checkStoreRanks(screen, last, ids.get(last), LocalDate.now()));
        // a period change refreshes the visible page; the other pages reload when shown
        click(screen, 0, R.id.btn_pre);
        // The last page is the visible one, so it already shows yesterday's ranks after the click.
        checkStoreRanks(screen, last, ids.get(last), LocalDate.now().minusDays(1));
        ((ViewPager) screen.getView().findViewById(R.id.view_pager)).setCurrentItem(0);
        // Page 0 was not refreshed by the click and only picks up yesterday when shown again.
        checkStoreRanks(screen, 0, ids.get(0), LocalDate.now().minusDays(1));
    }

    /**
     * Expected rows pair a store name with its money-formatted value for one function on one day.
     */
    private void checkStoreRanks(Fragment screen, int tab, String function, LocalDate day) {
        // expected: each store's value of the function on the day, largest first
        List<String[]> rows = new ArrayList<>();
        for (String store : stores()) {
            rows.add(new String[]{storeName(store), money(indicator(function, List.of(store), day, day))});
        }
        // Negated values put the largest first; List.sort is stable, so equal values keep the
        // account's store order.
        rows.sort(Comparator.comparingDouble(r -> -Double.parseDouble(r[1])));
        // Waiting on the top value tells a fresh load apart from rows still showing an earlier
        // day.
        RecyclerView list = waitForRows(screen, tab, rows.size(), row -> rows.get(0)[1].equals(text(row, R.id.text_value)));
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(rows.get(i)[1], text(row, R.id.text_value));
            // Bar width is barWidth times value over the top value, truncated by the int cast;
            // values 200.00 and 50.00 give full width and a quarter.
            assertEquals((int) (barWidth * (Float.parseFloat(rows.get(i)[1]) / Float.parseFloat(rows.get(0)[1]))),
                    row.findViewById(R.id.view).getLayoutParams().width);
        }
    }

    @Test
    public void indicatorComparisonShowsThreePeriodsWithChangeLines() {
        Fragment screen = open("经营指标对比");
        List<String> ids = checkFunctionTabs(screen);
        for (int tab = 0; tab < ids.size(); tab++) {
            ((ViewPager) screen.getView().findViewById(R.id.view_pager)).setCurrentItem(tab);
            checkIndicators(screen, tab, ids.get(tab));
        }
        int last = ids.size() - 1;
        // last year has no sales: 环比 and 同比 of the year are up 100%
        RecyclerView list = laidOut(page(screen, last).getView().findViewById(R.id.recycler_view));
        // Row 2 is the year row; 本年 against an empty 上年 hits the b == 0 case of change, giving
        // ↑100%.
        assertEquals("环比: ↑100%", text(list.getChildAt(2), R.id.text_1));
        assertEquals("同比: ↑100%", text(list.getChildAt(2), R.id.text_2));
        failedRefresh(page(screen, last), () -> checkIndicators(screen, last, ids.get(last)));
        // no sales at all: every line reads 无效数据
        JsonElement days = data().get("days");
        try {
            data().addProperty("days", 0);
            // The previous-period click reloads with the changed data.
            click(screen, 0, R.id.btn_pre);
            list = waitForRows(screen, last, 3, row -> "0.00".equals(text(row.findViewById(R.id.data_1), R.id.text_value)));
            for (int i = 0; i < 3; i++) {
                assertEquals("环比: 无效数据", text(list.getChildAt(i), R.id.text_1));
                assertEquals("同比: 无效数据", text(list.getChildAt(i), R.id.text_2));
                // With every value zero, each of the three rows must report all-zero bar scales.
                assertArrayEquals(new float[3], ((ComparisonFragment) page(screen, last)).getScales(i), 0f);
            }
        } finally {
            data().add("days", days);
        }
    }

    private void checkIndicators(Fragment screen, int tab, String f) {
        LocalDate d = LocalDate.now();
        LocalDate m = d.withDayOfMonth(1);
        LocalDate y = d.withDayOfYear(1);
        // Per row (day, month, year) the three spans: current, previous period, and the same
        // period a year or week back. For the month row the previous span runs from one month
        // before m to the day before m.
        LocalDate[][][] spans = {
                {{d, d}, {d.minusDays(1), d.minusDays(1)}, {d.minusWeeks(1), d.minusWeeks(1)}},
                {{m, d}, {m.minusMonths(1), m.minusDays(1)}, {m.minusYears(1), m.minusYears(1).plusMonths(1).minusDays(1)}},
                {{y, d}, {y.minusYears(1), y.minusDays(1)}, {y.minusYears(2), y.minusYears(1).minusDays(1)}}};
        String[][] names = {{"本日", "昨日", "上周本日"}, {"本月", "上月", "上年本月"}, {"本年", "上年", "前年"}};
        String[] titles = {"日对比", "月对比", "年对比"};
        int[] bars = {R.id.data_1, R.id.data_2, R.id.data_3};
        // Today's all-store value in the first bar is what marks this page's load as finished.
        String today = money(indicator(f, stores(), d, d));
        RecyclerView list = waitForRows(screen, tab, 3, row -> today.equals(text(row.findViewById(R.id.data_1), R.id.text_value)));
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.text_title));
            float[] v = new float[3];
            float max = 0;
            for (int j = 0; j < 3; j++) {
                // Parsing the money text rounds the expected value to the same two places the
                // screen shows.
                v[j] = Float.parseFloat(money(indicator(f, stores(), spans[i][j][0], spans[i][j][1])));
                max = Math.max(max, v[j]);
            }
            for (int j = 0; j < 3; j++) {
                View bar = row.findViewById(bars[j]);
                assertEquals(names[i][j], text(bar, R.id.text_name));
                assertEquals(money(v[j]), text(bar, R.id.text_value));
                // Bar height is 100 dp scaled by the value over the largest of the three,
                // truncated to int.
                assertEquals((int) (100f * density * (v[j] / max)), bar.findViewById(R.id.bar).getLayoutParams().height);
            }
            assertEquals("环比: " + change(v[0], v[1]), text(row, R.id.text_1));
            assertEquals("同比: " + change(v[0], v[2]), text(row, R.id.text_2));
        }
    }

    /** The change line: up or down and the percentage against the bench; 100% when one side is 0; 0% when equal. */
    private static String change(float a, float b) {
        // Zero cases come first, so the division below never has b at 0.
        if (a == 0 && b == 0) return "无效数据";
        if (a == 0) return "↓100%";
        if (b == 0) return "↑100%";
        if (a == b) return "0%";
        // Worked example: a 150, b 100 gives ↑ and 50/100*100, shown as ↑50.00%.
        return (a > b ? "↑" : "↓") + String.format(Locale.getDefault(), "%.2f", Math.abs(a - b) / b * 100f) + "%";
    }

    @Test
    public void cashierSummaryAsListBarsAndPie() {
        Fragment screen = open("收银情况汇总");
        // expected: per payment type count, sales, share and average today, largest first
        List<Object[]> rows = new ArrayList<>();
        double total = 0;
        for (JsonElement e : data().getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            double sales = 0;
            long count = 0;
            for (String store : stores()) {
                // Each payment type takes its share of every store's turnover today.
                double part = reports().turnover(store, LocalDate.now()) * p.get("share").getAsDouble();
                sales += part;
                // The ticket count is the part over the average ticket, rounded, but at least 1
                // per store: part 95 and ticket 30 give 3, part 5 gives 1.
                count += Math.max(1, Math.round(part / p.get("ticket").getAsDouble()));
            }
            total += sales;
            rows.add(new Object[]{p.get("name").getAsString(), sales, null, count});
        }
        rows.sort(Comparator.comparingDouble(r -> -(Double) r[1]));
        // Shares need the full total, so they are filled in only after the loop.
        for (Object[] row : rows) row[2] = money((Double) row[1] * 100 / total) + "%";
        // The list holds one more row than payment types; the payment rows start at child 1.
        RecyclerView list = waitForRows(screen, -1, rows.size() + 1, row -> true);
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i + 1);
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(String.valueOf(rows.get(i)[3]), text(row, R.id.text_number));
            // Average ticket as sales over count to two places, then through Float so trailing
            // zeros drop, for example 12.50 becomes 12.5.
            assertEquals(String.valueOf(Float.parseFloat(money((Double) rows.get(i)[1] / (Long) rows.get(i)[3]))), text(row, R.id.text_amount_1));
            assertEquals(trimmed((Double) rows.get(i)[1]), text(row, R.id.text_amount_2));
            assertEquals(rows.get(i)[2], text(row, R.id.text_scale));
        }
        // Switches to the bar chart, which has one row per payment type and no extra first row.
        click(screen, R.id.main_option_view_chart, R.id.btn_2);
        checkBars(waitForRows(screen, -1, rows.size(), row -> true), rows, true);
        failedRefresh(screen, () -> checkBars(waitForRows(screen, -1, rows.size(), row -> true), rows, true));
        click(screen, R.id.main_option_view_chart, R.id.btn_3);
        checkPie(waitForRows(screen, -1, 1, row -> true), rows);
        // last year has no sales: the pie shows the no-chart block
        View pie = ((ViewGroup) laidOut(screen.getView().findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(0);
        click(screen, 0, R.id.btn_year);
        // The year view is ready once the chart's first child is a different view.
        waitForRows(screen, -1, 1, row -> ((ViewGroup) row).getChildAt(0) != pie);
        click(screen, 0, R.id.btn_pre);
        // The no-chart block is a ViewGroup, unlike the pie chart it replaces.
        list = waitForRows(screen, -1, 1, row -> ((ViewGroup) row).getChildAt(0) instanceof ViewGroup);
        assertEquals(res.getString(R.string.main_no_chart), text(((ViewGroup) list.getChildAt(0)).getChildAt(0), 0));
    }

    @Test
    public void categorySalesTotalBarsAndPie() {
        Fragment screen = open("类别销售汇总");
        // expected: each category's sales (the sum of its items' amounts) today, largest first
        List<Object[]> rows = new ArrayList<>();
        long total = 0;
        for (JsonElement c : data().getAsJsonArray("categories")) {
            long sales = 0;
            // Index 1 of each item entry is its amount, so a category's sales are its items'
            // amounts.
            for (long[] item : items(c.getAsJsonObject()).values()) sales += item[1];
            total += sales;
            rows.add(new Object[]{c.getAsJsonObject().get("name").getAsString(), (double) sales, null});
        }
        rows.sort(Comparator.comparingDouble(r -> -(Double) r[1]));
        for (Object[] row : rows) row[2] = money((Double) row[1] * 100 / total) + "%";
        RecyclerView list = waitForRows(screen, -1, rows.size(), row -> true);
        // The total header uses the China currency format of the long total.
        assertEquals("折后金额: " + NumberFormat.getCurrencyInstance(Locale.CHINA).format(total),
                ((TextView) screen.getView().findViewById(R.id.text_total)).getText().toString());
        // Category bars scale to the first row's share, as the cashier bars do.
        checkBars(list, rows, true);
        click(screen, R.id.main_option_view_chart, R.id.btn_2);
        checkPie(waitForRows(screen, -1, 1, row -> true), rows);
        // here a failed request ends the refresh and shows the no-chart block in place of the data
        failedRefresh(screen, () -> {
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.view_no_chart).getVisibility());
            assertEquals(View.GONE, screen.getView().findViewById(R.id.csf_data_group).getVisibility());
        });
    }

    @Test
    public void bestAndWorstSellingItemsPerCategoryTab() {
        checkItemRanks("品项畅销排行", true);
        checkItemRanks("品项滞销排行", false);
    }

    /** The main screen opened on this screen as after login, its requests held until io runs them. */
    private static ActivityController<MainActivity> held(String title, TestScheduler io) {
        // A stored login makes the activity open the main screen, not the login screen.
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        // Every io scheduler call gets the test scheduler, so requests wait until triggerActions.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onNavigationSelected(title);
        // Lets the navigation's fragment work run before the caller continues.
        ShadowLooper.idleMainLooper();
        // Clears the log so later log checks see only what happens after the screen opened.
        ShadowLog.clear();
        return main;
    }

    @Test
    public void answersAfterTheScreenIsGoneOrWithoutAPageAreDropped() {
        TestScheduler io = new TestScheduler();
        // an exception the app leaves uncaught (a crash) fails the test
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        // The first account's user code and the functions list are saved for the finally block.
        JsonObject boss = data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonElement functions = data().get("functions");
        JsonElement code = boss.get("userCode");
        try {
            // the main screen goes (logout, exit) while the request runs
            for (String title : new String[]{"品项畅销排行", "经营指标对比"}) {
                // The activity is destroyed before triggerActions, so the answers arrive with no
                // screen left.
                held(title, io).pause().stop().destroy();
                io.triggerActions();
                ShadowLooper.idleMainLooper();
                // Logs under the GLZTC tag must not mention an exception from handling the late
                // answers.
                for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("GLZTC")) assertFalse(log.msg, log.msg.contains("Exception"));
            }
            // a login without functions: 经营指标对比 has no page for its answer or a failure
            data().add("functions", new JsonArray());
            Fragment screen = held("经营指标对比", io).get().getSupportFragmentManager().findFragmentByTag("经营指标对比");
            // The first load finishes with the empty function list.
            io.triggerActions();
            // Makes the next refresh's request fail, so the failure path also runs with no page.
            boss.addProperty("userCode", "none");
            ((PullToRefreshView.OnRefreshListener) screen).onRefresh();
            io.triggerActions();
            ShadowLooper.idleMainLooper();
            // No functions means the pager holds no pages.
            assertEquals(0, ((ViewPager) screen.getView().findViewById(R.id.view_pager)).getAdapter().getCount());
        } finally {
            // Restores the default io scheduler and handler so later tests run unhindered.
            RxJavaHooks.setOnIOScheduler(null);
            Thread.currentThread().setUncaughtExceptionHandler(null);
            data().add("functions", functions);
            boss.add("userCode", code);
        }
    }

    /**
     * Checks one tab per category in data order; each tab is checked by quantity and by amount,
     * and on the first tab also as a pie.
     */
    private void checkItemRanks(String title, boolean best) {
        Fragment screen = open(title);
        List<JsonObject> categories = new ArrayList<>();
        data().getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        // The adapter appears only once the categories have loaded.
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(categories.size(), pager.getAdapter().getCount());
        for (int tab = 0; tab < categories.size(); tab++) {
            assertEquals(categories.get(tab).get("name").getAsString(), pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            for (int type = 0; type < 2; type++) {
                // by quantity (数量), then by amount (金额); shares of the sum, to 4 places
                List<Object[]> rows = new ArrayList<>();
                long sum = 0;
                for (Map.Entry<String, long[]> e : items(categories.get(tab)).entrySet()) {
                    // Type 0 reads the quantity, type 1 the amount of each item.
                    rows.add(new Object[]{e.getKey(), (double) e.getValue()[type], null});
                    sum += e.getValue()[type];
                }
                Comparator<Object[]> order = Comparator.comparingDouble(r -> (Double) r[1]);
                // The best list puts the largest first, the worst list the smallest.
                rows.sort(best ? order.reversed() : order);
                for (Object[] row : rows) {
                    // Share is value over sum, rounded half up to 4 places, then times 100 with
                    // two decimals: 1 of 3 gives 0.3333, shown as 33.33%.
                    row[2] = String.format("%.2f", BigDecimal.valueOf((Double) row[1])
                            .divide(BigDecimal.valueOf(sum), 4, RoundingMode.HALF_UP).doubleValue() * 100) + "%";
                }
                Fragment page = page(screen, tab);
                // The page switches to amounts only once, before its type 1 check.
                if (type == 1) click(page, R.id.main_option_view_data, R.id.btn_2);
                // Waiting on the first row's name tells the new ordering apart from the old.
                RecyclerView list = waitForRows(screen, tab, rows.size(), row -> rows.get(0)[0].equals(text(row, R.id.text_name)));
                TestSupport.waitUntil(() -> list.getTranslationY() == 0f); // the refresh ends
                // Item bars are not scaled to the first row: each bar's width is its share of 100.
                checkBars(list, rows, false);
                // The pie is checked on the first tab only.
                if (tab == 0) {
                    click(page, R.id.main_option_view_chart, R.id.btn_2);
                    checkPie(waitForRows(screen, tab, 1, row -> true), rows);
                    // Back to bars so the next check finds bar rows.
                    click(page, R.id.main_option_view_chart, R.id.btn_1);
                }
                if (tab == 0 && type == 1) {
                    failedRefresh(page, () -> checkBars(waitForRows(screen, 0, rows.size(), row -> true), rows, false));
                }
            }
        }
    }

    /** Bar rows {name, value, share}: bar scaled to the first row's share (or the share itself), colour by rank. */
    private void checkBars(RecyclerView list, List<Object[]> rows, boolean toFirst) {
        // Scale base: the first row's share when toFirst, else 100. With a 40% first row, a 10%
        // row gets a quarter of barWidth.
        float max = toFirst ? Float.parseFloat(((String) rows.get(0)[2]).replace("%", "")) : 100;
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(rows.get(i)[2], text(row, R.id.text_scale));
            assertEquals(trimmed((Double) rows.get(i)[1]), text(row, R.id.text_amount));
            assertEquals(barWidth * Float.parseFloat(((String) rows.get(i)[2]).replace("%", "")) / max,
                    row.findViewById(R.id.view).getLayoutParams().width, 2);
            // Colour follows the row's rank, through the same mapper the app uses.
            assertEquals(res.getColor(MaterialColorMapper.getColorResId(i)), ((ColorDrawable) row.findViewById(R.id.view).getBackground()).getColor());
        }
    }

    /** The pie: one slice per row with a positive value, in the row's colour. */
    @SuppressWarnings("unchecked")
    private void checkPie(RecyclerView list, List<Object[]> rows) {
        View chart = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        List<String> expected = new ArrayList<>();
        // Rows with a value of 0 get no slice.
        for (Object[] row : rows) if ((Double) row[1] > 0) expected.add((String) row[0]);
        // The chart keeps its labels in a private field, read here by reflection.
        assertEquals(expected, field(chart, "labels"));
        for (int i = 0; i < expected.size(); i++) {
            // Slice colours follow the slice's position, so a skipped zero row shifts the colours
            // of later slices.
            assertEquals(res.getColor(MaterialColorMapper.getColorResId(i)), (int) ((List<Integer>) field(chart, "colors")).get(i));
        }
    }

    /** A failed request (the server refuses the user code) ends the refresh and keeps what was shown. */
    private static void failedRefresh(Fragment fragment, Runnable check) {
        // The first account is the login the screens use, so changing its code makes the next
        // request fail.
        JsonObject boss = data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonElement code = boss.get("userCode");
        try {
            // The original element is put back in finally, even when the check fails.
            boss.addProperty("userCode", "none");
            ((PullToRefreshView) fragment.getView().findViewById(R.id.pull_to_refresh)).setRefreshing(true);
            ((PullToRefreshView.OnRefreshListener) fragment).onRefresh();
            // The list's Y offset returns to 0 once the refresh animation has ended.
            TestSupport.waitUntil(() -> fragment.getView().findViewById(R.id.recycler_view).getTranslationY() == 0);
            check.run();
        } finally {
            boss.add("userCode", code);
        }
    }

    // ---- the server's data ----

    private static ReportData reports() {
        // All expected figures come from this report data, the same object the server answers
        // from.
        return TestSupport.server().getReports();
    }

    private static JsonObject data() {
        return reports().data;
    }

    private static List<String> stores() {
        List<String> stores = new ArrayList<>();
        // The screens cover the stores of the first account only.
        data().getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("stores").forEach(s -> stores.add(s.getAsString()));
        return stores;
    }

    private static String storeName(String id) {
        // Returns null when no store has the id.
        for (JsonElement s : data().getAsJsonArray("stores")) if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject().get("name").getAsString();
        return null;
    }

    /** The value of a function (turnover, flow or consume) over the days and stores. */
    private static double indicator(String function, List<String> stores, LocalDate from, LocalDate to) {
        long turnover = 0;
        long traffic = 0;
        for (String store : stores) {
            // Both ends are inclusive, so from equal to to covers one day.
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                turnover += reports().turnover(store, day);
                traffic += reports().traffic(store, day);
            }
        }
        // flow gives the traffic; consume gives turnover per visitor, or 0 with no traffic; any
        // other id gives the turnover. Turnover 300 over traffic 4 gives 75.0.
        return function.equals("flow") ? traffic : function.equals("consume") ? (traffic == 0 ? 0 : (double) turnover / traffic) : turnover;
    }

    /** Quantity (index 0) and amount (index 1) of each item of a category today, over the account's stores. */
    private static Map<String, long[]> items(JsonObject category) {
        // Total item weight, so each item gets its weight's part of the category's sales.
        double weights = 0;
        for (JsonElement e : category.getAsJsonArray("items")) weights += e.getAsJsonObject().get("weight").getAsDouble();
        // A LinkedHashMap keeps the data's item order, which the stable sorts keep for ties.
        Map<String, long[]> items = new LinkedHashMap<>();
        for (JsonElement e : category.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long[] sums = new long[2];
            for (String store : stores()) {
                // Quantity per store is turnover times category share times the item's weight
                // share, over the price, rounded. Turnover 1000, share 0.5, weight 1 of 2 and
                // price 25 give 10 units and an amount of 250.
                long q = Math.round(reports().turnover(store, LocalDate.now()) * category.get("share").getAsDouble()
                        * item.get("weight").getAsDouble() / weights / item.get("price").getAsDouble());
                sums[0] += q;
                sums[1] += q * item.get("price").getAsLong();
            }
            items.put(item.get("name").getAsString(), sums);
        }
        return items;
    }

    // ---- the screens ----

    private static Fragment open(String title) {
        return TestSupport.openScreen(title);
    }

    /** One tab per function of the login, titled with its name; returns the function ids. */
    private static List<String> checkFunctionTabs(Fragment screen) {
        // Fails if any function has no tab or the order differs, and the count check below rules
        // out extra tabs.
        ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        List<String> ids = new ArrayList<>();
        for (JsonElement f : data().getAsJsonArray("functions")) {
            assertEquals(f.getAsJsonObject().get("name").getAsString(), pager.getAdapter().getPageTitle(ids.size()));
            ids.add(f.getAsJsonObject().get("id").getAsString());
        }
        assertEquals(ids.size(), pager.getAdapter().getCount());
        return ids;
    }

    private static Fragment page(Fragment screen, int position) {
        // The tag has the form FragmentPagerAdapter gives its pages, ending in the position.
        return screen.getChildFragmentManager().findFragmentByTag("android:switcher:2131558573:" + position);
    }

    /** Waits until the list of the screen (position -1) or of its page has the rows and its first row passes the check. */
    private static RecyclerView waitForRows(Fragment screen, int position, int rows, Predicate<View> first) {
        TestSupport.waitUntil(() -> {
            Fragment f = position < 0 ? screen : page(screen, position);
            // The page may not exist yet, or its view may not be created yet.
            if (f == null || f.getView() == null) return false;
            RecyclerView list = laidOut(f.getView().findViewById(R.id.recycler_view));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && first.test(list.getChildAt(0));
        });
        // The same lookup as inside the wait, to hand back the now-ready list.
        return laidOut((position < 0 ? screen : page(screen, position)).getView().findViewById(R.id.recycler_view));
    }

    /** Clicks the button of the group (0: of the screen). */
    private static void click(Fragment fragment, int group, int button) {
        (group == 0 ? fragment.getView() : fragment.getView().findViewById(group)).findViewById(button).performClick();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 1080 by 20000 pixel layout makes every row a child, so getChildAt reaches all
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The text of the view with the id in the row (id 0: the row's first child). */
    private static String text(View row, int id) {
        // Id 0 is a marker for the row's first child, used for the no-chart text.
        return ((TextView) (id == 0 ? ((ViewGroup) row).getChildAt(0) : row.findViewById(id))).getText().toString();
    }

    private static String money(double value) {
        // Locale.ROOT keeps a dot as the decimal mark, whatever the default locale.
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String trimmed(double value) {
        // Rounds to two places and drops trailing zeros: 12.50 gives 12.5 and 100.00 gives 100.
        return new BigDecimal(money(value)).stripTrailingZeros().toPlainString();
    }

    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test as an assertion.
            throw new AssertionError(e);
        }
    }
}
