package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import server.ReportData;

/** The comparison and sales report screens, opened from the left menu, against the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    private MainActivity activity;

    @Test
    public void storeComparisonRanksStoresPerFunctionTab() {
        Fragment screen = open("门店营业对比");
        List<JsonElement> functions = new ArrayList<>();
        data().getAsJsonArray("functions").forEach(functions::add);
        android.support.v4.view.ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        assertEquals(functions.size(), pager.getAdapter().getCount());
        for (int tab = 0; tab < functions.size(); tab++) {
            assertEquals(functions.get(tab).getAsJsonObject().get("name").getAsString(), pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            checkStoreRanks(screen, tab, functions.get(tab).getAsJsonObject().get("id").getAsString(), LocalDate.now());
        }
        // a period change refreshes the visible page; the other pages reload when shown
        screen.getView().findViewById(R.id.btn_pre).performClick();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        checkStoreRanks(screen, functions.size() - 1, functions.get(functions.size() - 1).getAsJsonObject().get("id").getAsString(), yesterday);
        pager.setCurrentItem(0);
        checkStoreRanks(screen, 0, functions.get(0).getAsJsonObject().get("id").getAsString(), yesterday);
    }

    private void checkStoreRanks(Fragment screen, int tab, String function, LocalDate day) {
        ReportData reports = TestSupport.server().getReports();
        // expected: each store's value of the function on the day, largest first
        List<Object[]> rows = new ArrayList<>();
        for (String store : stores()) {
            long turnover = reports.turnover(store, day);
            long traffic = reports.traffic(store, day);
            double v = function.equals("flow") ? traffic : function.equals("consume") ? (double) turnover / traffic : turnover;
            rows.add(new Object[]{storeName(store), money(v)});
        }
        rows.sort(Comparator.comparingDouble(r -> -Double.parseDouble((String) r[1])));
        RecyclerView list = waitForRows(screen, tab, rows.size(), row -> rows.get(0)[1].equals(text(row, R.id.text_value)));
        assertEquals(rows.size(), list.getAdapter().getItemCount());
        float max = Float.parseFloat((String) rows.get(0)[1]);
        float width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels
                - 8 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(rows.get(i)[1], text(row, R.id.text_value));
            assertEquals((int) (width * (Float.parseFloat((String) rows.get(i)[1]) / max)), row.findViewById(R.id.view).getLayoutParams().width);
        }
    }

    @Test
    public void indicatorComparisonShowsThreePeriodsWithChangeLines() {
        Fragment screen = open("经营指标对比");
        JsonObject data = data();
        List<JsonElement> functions = new ArrayList<>();
        data.getAsJsonArray("functions").forEach(functions::add);
        android.support.v4.view.ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        assertEquals(functions.size(), pager.getAdapter().getCount());
        LocalDate d = LocalDate.now();
        for (int tab = 0; tab < functions.size(); tab++) {
            assertEquals(functions.get(tab).getAsJsonObject().get("name").getAsString(), pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            checkIndicators(screen, tab, functions.get(tab).getAsJsonObject().get("id").getAsString(), d);
        }
        // last year has no sales: 环比 and 同比 of the year are up 100%
        RecyclerView list = laidOut(page(screen, functions.size() - 1).getView().findViewById(R.id.recycler_view));
        assertEquals("环比: ↑100%", text(list.getChildAt(2), R.id.text_1));
        assertEquals("同比: ↑100%", text(list.getChildAt(2), R.id.text_2));
        // a failed request ends the refresh and keeps what was shown
        JsonObject boss = data.getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonElement code = boss.get("userCode");
        try {
            boss.addProperty("userCode", "none");
            ((com.yalantis.phoenix.PullToRefreshView) page(screen, functions.size() - 1).getView().findViewById(R.id.pull_to_refresh)).setRefreshing(true);
            ((BaseChildFragment) page(screen, functions.size() - 1)).onRefresh();
            TestSupport.waitUntil(() -> page(screen, functions.size() - 1).getView().findViewById(R.id.recycler_view).getTranslationY() == 0);
            checkIndicators(screen, functions.size() - 1, functions.get(functions.size() - 1).getAsJsonObject().get("id").getAsString(), d);
        } finally {
            boss.add("userCode", code);
        }
        // no sales at all: every line reads 无效数据
        JsonElement days = data.get("days");
        try {
            data.addProperty("days", 0);
            screen.getView().findViewById(R.id.btn_pre).performClick();
            list = waitForRows(screen, functions.size() - 1, 3, row -> "0.00".equals(text(row.findViewById(R.id.data_1), R.id.text_value)));
            for (int i = 0; i < 3; i++) {
                assertEquals("环比: 无效数据", text(list.getChildAt(i), R.id.text_1));
                assertEquals("同比: 无效数据", text(list.getChildAt(i), R.id.text_2));
            }
        } finally {
            data.add("days", days);
        }
    }

    private void checkIndicators(Fragment screen, int tab, String function, LocalDate d) {
        LocalDate month = d.withDayOfMonth(1);
        LocalDate year = d.withDayOfYear(1);
        String[][] periods = {
                {money(indicator(function, d, d)), money(indicator(function, d.minusDays(1), d.minusDays(1))),
                        money(indicator(function, d.minusWeeks(1), d.minusWeeks(1)))},
                {money(indicator(function, month, d)), money(indicator(function, month.minusMonths(1), month.minusDays(1))),
                        money(indicator(function, month.minusYears(1), month.minusYears(1).plusMonths(1).minusDays(1)))},
                {money(indicator(function, year, d)), money(indicator(function, year.minusYears(1), year.minusDays(1))),
                        money(indicator(function, year.minusYears(2), year.minusYears(1).minusDays(1)))}};
        String[][] names = {{"本日", "昨日", "上周本日"}, {"本月", "上月", "上年本月"}, {"本年", "上年", "前年"}};
        String[] titles = {"日对比", "月对比", "年对比"};
        RecyclerView list = waitForRows(screen, tab, 3, row -> periods[0][0].equals(text(row.findViewById(R.id.data_1), R.id.text_value)));
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(titles[i], text(row, R.id.text_title));
            float max = 0;
            for (String v : periods[i]) max = Math.max(max, Float.parseFloat(v));
            int[] bars = {R.id.data_1, R.id.data_2, R.id.data_3};
            for (int j = 0; j < 3; j++) {
                View bar = row.findViewById(bars[j]);
                assertEquals(names[i][j], text(bar, R.id.text_name));
                assertEquals(periods[i][j], text(bar, R.id.text_value));
                assertEquals((int) (100f * density * (Float.parseFloat(periods[i][j]) / max)), bar.findViewById(R.id.bar).getLayoutParams().height);
            }
            assertEquals("环比: " + change(periods[i][0], periods[i][1]), text(row, R.id.text_1));
            assertEquals("同比: " + change(periods[i][0], periods[i][2]), text(row, R.id.text_2));
        }
    }

    /** The change line: up or down and the percentage against the bench; 100% when one side is 0; 0% when equal. */
    private static String change(String now, String bench) {
        float a = Float.parseFloat(now);
        float b = Float.parseFloat(bench);
        if (a == 0 && b == 0) return "无效数据";
        if (a == 0) return "↓100%";
        if (b == 0) return "↑100%";
        if (a == b) return "0%";
        return (a > b ? "↑" : "↓") + String.format(Locale.getDefault(), "%.2f", Math.abs(a - b) / b * 100f) + "%";
    }

    /** The value of a function (turnover, flow or consume) over the days, for the account's stores. */
    private static double indicator(String function, LocalDate from, LocalDate to) {
        ReportData reports = TestSupport.server().getReports();
        long turnover = 0;
        long traffic = 0;
        for (String store : stores()) {
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                turnover += reports.turnover(store, day);
                traffic += reports.traffic(store, day);
            }
        }
        return function.equals("flow") ? traffic : function.equals("consume") ? (traffic == 0 ? 0 : (double) turnover / traffic) : turnover;
    }

    @Test
    public void cashierSummaryAsListBarsAndPie() {
        Fragment screen = open("收银情况汇总");
        ReportData reports = TestSupport.server().getReports();
        // expected: per payment type count, sales, share and average today, largest first
        List<Object[]> rows = new ArrayList<>();
        double total = 0;
        for (JsonElement e : data().getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            double sales = 0;
            long count = 0;
            for (String store : stores()) {
                double part = reports.turnover(store, LocalDate.now()) * p.get("share").getAsDouble();
                sales += part;
                count += Math.max(1, Math.round(part / p.get("ticket").getAsDouble()));
            }
            total += sales;
            rows.add(new Object[]{p.get("name").getAsString(), count, sales});
        }
        rows.sort(Comparator.comparingDouble(r -> -(Double) r[2]));
        String[] shares = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            shares[i] = money((Double) rows.get(i)[2] * 100 / total) + "%";
        }
        RecyclerView list = waitForRows(screen, -1, rows.size() + 1, row -> true);
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i + 1);
            double sales = (Double) rows.get(i)[2];
            long count = (Long) rows.get(i)[1];
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(String.valueOf(count), text(row, R.id.text_number));
            assertEquals(String.valueOf(Float.parseFloat(money(sales / count))), text(row, R.id.text_amount_1));
            assertEquals(trimmed(money(sales)), text(row, R.id.text_amount_2));
            assertEquals(shares[i], text(row, R.id.text_scale));
        }
        // bars: scaled to the largest share, coloured by rank
        screen.getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_2).performClick();
        list = waitForRows(screen, -1, rows.size(), row -> row.findViewById(R.id.text_scale) != null);
        checkBars(list, rows, shares, true);
        // pie: one slice per payment type in its colour
        screen.getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_3).performClick();
        list = waitForRows(screen, -1, 1, row -> true);
        checkPie(list, rows);
        // a failed request ends the refresh and keeps what was shown
        JsonObject boss = data().getAsJsonArray("accounts").get(0).getAsJsonObject();
        JsonElement code = boss.get("userCode");
        try {
            boss.addProperty("userCode", "none");
            screen.getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_2).performClick();
            list = waitForRows(screen, -1, rows.size(), row -> row.findViewById(R.id.text_scale) != null);
            ((com.yalantis.phoenix.PullToRefreshView) screen.getView().findViewById(R.id.pull_to_refresh)).setRefreshing(true);
            ((BaseMainFragment) screen).onRefresh();
            TestSupport.waitUntil(() -> screen.getView().findViewById(R.id.recycler_view).getTranslationY() == 0);
            checkBars(laidOut(list), rows, shares, true);
        } finally {
            boss.add("userCode", code);
        }
        // last year has no sales: the pie shows the no-chart block
        screen.getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_3).performClick();
        View pie = ((ViewGroup) waitForRows(screen, -1, 1, row -> true).getChildAt(0)).getChildAt(0);
        screen.getView().findViewById(R.id.btn_year).performClick();
        waitForRows(screen, -1, 1, row -> ((ViewGroup) row).getChildAt(0) != pie);
        screen.getView().findViewById(R.id.btn_pre).performClick();
        String noChart = RuntimeEnvironment.getApplication().getString(R.string.main_no_chart);
        list = waitForRows(screen, -1, 1, row -> ((ViewGroup) row).getChildAt(0) instanceof ViewGroup);
        assertEquals(noChart, ((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void categorySalesTotalBarsAndPie() {
        Fragment screen = open("类别销售汇总");
        // expected: each category's sales (the sum of its items' amounts) today, largest first
        List<Object[]> rows = new ArrayList<>();
        long total = 0;
        for (JsonElement c : data().getAsJsonArray("categories")) {
            long sales = 0;
            for (long[] item : items(c.getAsJsonObject()).values()) sales += item[1];
            total += sales;
            rows.add(new Object[]{c.getAsJsonObject().get("name").getAsString(), 0L, (double) sales});
        }
        rows.sort(Comparator.comparingDouble(r -> -(Double) r[2]));
        String[] shares = new String[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            shares[i] = money((Double) rows.get(i)[2] * 100 / total) + "%";
        }
        RecyclerView list = waitForRows(screen, -1, rows.size(), row -> true);
        assertEquals("折后金额: " + java.text.NumberFormat.getCurrencyInstance(Locale.CHINA).format(total),
                ((TextView) screen.getView().findViewById(R.id.text_total)).getText().toString());
        checkBars(list, rows, shares, true);
        screen.getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_2).performClick();
        checkPie(waitForRows(screen, -1, 1, row -> true), rows);
    }

    @Test
    public void bestAndWorstSellingItemsPerCategoryTab() {
        checkItemRanks("品项畅销排行", true);
        checkItemRanks("品项滞销排行", false);
    }

    private void checkItemRanks(String title, boolean best) {
        Fragment screen = open(title);
        List<JsonObject> categories = new ArrayList<>();
        data().getAsJsonArray("categories").forEach(c -> categories.add(c.getAsJsonObject()));
        android.support.v4.view.ViewPager pager = screen.getView().findViewById(R.id.view_pager);
        TestSupport.waitUntil(() -> pager.getAdapter() != null);
        assertEquals(categories.size(), pager.getAdapter().getCount());
        for (int tab = 0; tab < categories.size(); tab++) {
            assertEquals(categories.get(tab).get("name").getAsString(), pager.getAdapter().getPageTitle(tab));
            pager.setCurrentItem(tab);
            java.util.Map<String, long[]> items = items(categories.get(tab));
            for (int type = 0; type < 2; type++) {
                // by quantity (数量), then by amount (金额)
                final int t = type;
                List<Object[]> rows = new ArrayList<>();
                long sum = 0;
                for (java.util.Map.Entry<String, long[]> e : items.entrySet()) {
                    rows.add(new Object[]{e.getKey(), 0L, (double) e.getValue()[t]});
                    sum += e.getValue()[t];
                }
                Comparator<Object[]> order = Comparator.comparingDouble(r -> (Double) r[2]);
                rows.sort(best ? order.reversed() : order);
                String[] shares = new String[rows.size()];
                for (int i = 0; i < rows.size(); i++) {
                    double share = java.math.BigDecimal.valueOf((Double) rows.get(i)[2])
                            .divide(java.math.BigDecimal.valueOf(sum), 4, java.math.RoundingMode.HALF_UP).doubleValue();
                    shares[i] = String.format("%.2f", share * 100) + "%";
                }
                if (type == 1) {
                    page(screen, tab).getView().findViewById(R.id.main_option_view_data).findViewById(R.id.btn_2).performClick();
                }
                RecyclerView list = waitForRows(screen, tab, rows.size(), row -> rows.get(0)[0].equals(text(row, R.id.text_name)));
                // the refresh has ended
                assertEquals(0f, list.getTranslationY(), 0f);
                checkBars(list, rows, shares, false);
                if (tab == 0) {
                    page(screen, tab).getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_2).performClick();
                    checkPie(waitForRows(screen, tab, 1, row -> true), rows);
                    page(screen, tab).getView().findViewById(R.id.main_option_view_chart).findViewById(R.id.btn_1).performClick();
                }
            }
        }
    }

    /** Bar rows: name, share, amount, bar scaled to the first row's share (or the share itself), colour by rank. */
    private static void checkBars(RecyclerView list, List<Object[]> rows, String[] shares, boolean toFirst) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        float width = res.getDisplayMetrics().widthPixels - 8 * res.getDisplayMetrics().density;
        float max = toFirst ? Float.parseFloat(shares[0].replace("%", "")) : 100;
        for (int i = 0; i < rows.size(); i++) {
            View row = list.getChildAt(i);
            assertEquals(rows.get(i)[0], text(row, R.id.text_name));
            assertEquals(shares[i], text(row, R.id.text_scale));
            assertEquals(trimmed(money((Double) rows.get(i)[2])), text(row, R.id.text_amount));
            assertEquals(width * Float.parseFloat(shares[i].replace("%", "")) / max, row.findViewById(R.id.view).getLayoutParams().width, 2);
            assertEquals(res.getColor(com.pelribex.system.boss.util.MaterialColorMapper.getColorResId(i)),
                    ((android.graphics.drawable.ColorDrawable) row.findViewById(R.id.view).getBackground()).getColor());
        }
    }

    /** The pie: one slice per row with a positive value, in the row's colour. */
    @SuppressWarnings("unchecked")
    private static void checkPie(RecyclerView list, List<Object[]> rows) {
        View chart = ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        try {
            Field labels = chart.getClass().getDeclaredField("labels");
            Field colors = chart.getClass().getDeclaredField("colors");
            labels.setAccessible(true);
            colors.setAccessible(true);
            List<String> shown = (List<String>) labels.get(chart);
            List<String> expected = new ArrayList<>();
            for (Object[] row : rows) if ((Double) row[2] > 0) expected.add((String) row[0]);
            assertEquals(expected, shown);
            for (int i = 0; i < shown.size(); i++) {
                assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(
                        com.pelribex.system.boss.util.MaterialColorMapper.getColorResId(i)), (int) ((List<Integer>) colors.get(chart)).get(i));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Quantity (index 0) and amount (index 1) of each item of a category today, over the account's stores. */
    private static java.util.Map<String, long[]> items(JsonObject category) {
        ReportData reports = TestSupport.server().getReports();
        double weights = 0;
        for (JsonElement e : category.getAsJsonArray("items")) weights += e.getAsJsonObject().get("weight").getAsDouble();
        java.util.Map<String, long[]> items = new java.util.LinkedHashMap<>();
        for (JsonElement e : category.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long[] sums = new long[2];
            for (String store : stores()) {
                long q = Math.round(reports.turnover(store, LocalDate.now()) * category.get("share").getAsDouble()
                        * item.get("weight").getAsDouble() / weights / item.get("price").getAsDouble());
                sums[0] += q;
                sums[1] += q * item.get("price").getAsLong();
            }
            items.put(item.get("name").getAsString(), sums);
        }
        return items;
    }

    private static String trimmed(String money) {
        return new java.math.BigDecimal(money).stripTrailingZeros().toPlainString();
    }

    // ---- helpers ----

    private Fragment open(String title) {
        TestSupport.storeLoggedInUser(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onNavigationSelected(title);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag(title);
    }

    private static Fragment page(Fragment screen, int position) {
        return screen.getChildFragmentManager().findFragmentByTag("android:switcher:2131558573:" + position);
    }

    /** Waits until the list of the screen (position -1) or of its page has the rows and its first row passes the check. */
    private static RecyclerView waitForRows(Fragment screen, int position, int rows, Predicate<View> first) {
        TestSupport.waitUntil(() -> {
            Fragment f = position < 0 ? screen : page(screen, position);
            if (f == null || f.getView() == null) return false;
            RecyclerView list = laidOut(f.getView().findViewById(R.id.recycler_view));
            return list.getAdapter() != null && list.getAdapter().getItemCount() == rows && first.test(list.getChildAt(0));
        });
        return laidOut((position < 0 ? screen : page(screen, position)).getView().findViewById(R.id.recycler_view));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static JsonObject data() {
        try {
            Field field = ReportData.class.getDeclaredField("data");
            field.setAccessible(true);
            return (JsonObject) field.get(TestSupport.server().getReports());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> stores() {
        List<String> stores = new ArrayList<>();
        for (JsonElement account : data().getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("account").getAsString().equals("boss")) {
                account.getAsJsonObject().getAsJsonArray("stores").forEach(s -> stores.add(s.getAsString()));
            }
        }
        return stores;
    }

    private static String storeName(String id) {
        for (JsonElement store : data().getAsJsonArray("stores")) {
            if (store.getAsJsonObject().get("id").getAsString().equals(id)) {
                return store.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }
}
