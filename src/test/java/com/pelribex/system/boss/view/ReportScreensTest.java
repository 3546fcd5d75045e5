/*
 * Checks the five report screens of the left menu. Every figure they should show is recomputed
 * here from data.json and from ReportData's turnover and traffic per store and day, then compared
 * with the laid-out rows. sum, turnover, traffic and today fold ReportData over stores and days,
 * while items, total, group and categorySales build the expected row strings. open switches
 * screens through TestSupport and keeps the activity for lookups outside the list. Each test waits
 * for its list to fill, then lays the RecyclerView out at 1080 by 40000 so every row is bound
 * before text, stripe colours and charts are read. failRefresh and the last query test also check
 * that a request the server refuses leaves the shown figures unchanged.
 */
package com.pelribex.system.boss.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.yalantis.phoenix.PullToRefreshView;

import co.mobiwise.materialintro.view.MaterialIntroView;
import com.bigkoo.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.ToDoubleFunction;

import server.ReportData;

/**
 * The report screens of the left menu (营业概况, 营业日报, 营业查询, 会员经营情况, 会员发展情况)
 * against the stand-in server: the shown figures are worked out here from the server's data and
 * its generation rule (stubs/server/data.json "about").
 */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {

    /**
     * Taken once when the class loads and used as "today" in every expected figure.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * The server's report generator that TestSupport runs; its per-store, per-day turnover and
     * traffic are the basis of every expected value.
     */
    private final ReportData reports = TestSupport.server().getReports();
    /**
     * The same data.json, parsed straight from the classpath, supplies the lists (stores,
     * payments, categories) and the members parameters.
     */
    private final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            ReportData.class.getResourceAsStream("/server/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    /**
     * Set by open, and used for resources, the shared request and views outside the fragment.
     */
    private MainActivity activity;

    // ---- the server's rule ----

    private List<JsonObject> list(String key) {
        // Returns the named top-level array's objects in file order in a new list, so sorting it
        // does not reorder data.
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    /** Turnover (or traffic) of the stores over the days from..to. */
    private long sum(List<JsonObject> stores, LocalDate from, LocalDate to, boolean traffic) {
        // Both ends are inclusive, so two stores over three days add six values; from after to
        // gives 0.
        long sum = 0;
        for (JsonObject s : stores) {
            String id = s.get("id").getAsString();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                sum += traffic ? reports.traffic(id, d) : reports.turnover(id, d);
            }
        }
        return sum;
    }

    private long turnover(LocalDate from, LocalDate to) {
        return sum(list("stores"), from, to, false);
    }

    private long traffic(LocalDate from, LocalDate to) {
        return sum(list("stores"), from, to, true);
    }

    /**
     * A single store's figure for TODAY alone.
     */
    private long today(JsonObject store, boolean traffic) {
        return sum(List.of(store), TODAY, TODAY, traffic);
    }

    private static String money(double v) {
        // Locale.ROOT keeps the dot as decimal separator whatever the default locale; e.g. 1234.5
        // gives "1234.50".
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- the screens ----

    private <T extends BaseMainFragment> T open(String title) {
        // The fragment's type is inferred from the caller's variable; the activity is kept for
        // resources and views outside the list.
        T fragment = TestSupport.openScreen(title);
        activity = (MainActivity) fragment.getActivity();
        return fragment;
    }

    /** The rows of the fragment's list, laid out tall enough to hold them all. */
    private static List<View> rows(RecyclerView recycler) {
        // An exact height of 40000 px lets every row be laid out as a child, so the children come
        // back in layout order.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    private static int background(View v) {
        // The background must be a ColorDrawable; any other drawable fails the test with a
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * Sends a real down/up pair 50 ms apart at (5,5), so the chart's own touch handling sees the
     * tap, which performClick would bypass.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A trend chart: one point a day from..to, labelled with the day; a zero point gets no label. */
    private void assertTrend(LineChart chart, LocalDate from, LocalDate to, boolean traffic, String dayPattern) {
        LineDataSet set = (LineDataSet) chart.getData().getDataSets().get(0);
        // One point per day, counted inclusively; TODAY-6 to TODAY gives 7.
        assertEquals(to.toEpochDay() - from.toEpochDay() + 1, set.getYVals().size());
        for (int i = 0; i < set.getYVals().size(); i++) {
            LocalDate d = from.plusDays(i);
            assertEquals(d.format(DateTimeFormatter.ofPattern(dayPattern)), chart.getData().getXVals().get(i));
            // Each y value is that single day's total over all stores, within 0.001.
            assertEquals(traffic ? traffic(d, d) : turnover(d, d), set.getYVals().get(i).getVal(), 0.001f);
        }
        // The value formatter leaves a zero point blank and shows other values with one decimal,
        // e.g. 12 as "12.0".
        assertEquals("", set.getValueFormatter().getFormattedValue(0f, new Entry(0f, 0), 0, null));
        assertEquals("12.0", set.getValueFormatter().getFormattedValue(12f, new Entry(12f, 0), 0, null));
    }

    @Test
    public void financeOverviewShowsTodaysPeriodsTrendsAndRanking() {
        FinanceFragment fragment = open("营业概况");
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        // 8 fixed rows followed by one ranking row per store.
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() == 8 + list("stores").size());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.main_date).getVisibility());
        List<View> rows = rows(recycler);

        // Row 0 heads the list with today's date; row 1 is not checked.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(rows.get(0), R.id.text_date));
        LocalDate month = TODAY.withDayOfMonth(1);
        // Rows 2 to 5: today, yesterday, month to date, and the whole previous month from its
        // first day to the day before this month's first.
        LocalDate[][] periods = {{TODAY, TODAY}, {TODAY.minusDays(1), TODAY.minusDays(1)},
                {month, TODAY}, {month.minusMonths(1), month.minusDays(1)}};
        String[] titles = {"今日", "昨日", "本月", "上月"};
        for (int p = 0; p < 4; p++) {
            View row = rows.get(2 + p);
            long turnover = turnover(periods[p][0], periods[p][1]);
            long traffic = traffic(periods[p][0], periods[p][1]);
            assertEquals(titles[p], text(row, R.id.text_title));
            assertEquals(money(turnover), text(row, R.id.text_turnover));
            assertEquals(String.valueOf(traffic), text(row, R.id.text_traffic));
            // Average spend is turnover over traffic, or 0.00 without traffic; e.g. 1000 over 8
            // shows 125.00.
            assertEquals(money(traffic == 0 ? 0 : (double) turnover / traffic), text(row, R.id.text_spend));
            // Period rows alternate, gray3 for today and this month and transparent for yesterday
            // and last month.
            assertEquals(color(p % 2 == 0 ? R.color.gray3 : R.color.transparent), background(row.findViewById(R.id.layout_bg)));
        }

        assertEquals("营业额走势", text(rows.get(6), R.id.text_title));
        assertEquals("客流量走势", text(rows.get(7), R.id.text_title));
        LineChart turnoverChart = rows.get(6).findViewById(R.id.chart);
        LineChart trafficChart = rows.get(7).findViewById(R.id.chart);
        assertTrend(turnoverChart, TODAY.minusDays(6), TODAY, false, "yyyy-MM-dd");
        assertTrend(trafficChart, TODAY.minusDays(6), TODAY, true, "yyyy-MM-dd");

        // ranking: largest turnover of the day first, each bar scaled to the first
        List<JsonObject> ranked = list("stores");
        // Negating sorts descending; List.sort is stable, so equal turnovers keep their data.json
        // order.
        ranked.sort(Comparator.comparingLong(s -> -today(s, false)));
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The full bar is the screen width less 8 dp, e.g. 1080 - 8*3 = 1056 px at density 3.
        float maxWidth = metrics.widthPixels - 8 * metrics.density;
        for (int i = 0; i < ranked.size(); i++) {
            View row = rows.get(8 + i);
            long t = today(ranked.get(i), false);
            assertEquals((i + 1) + "/" + ranked.get(i).get("name").getAsString(), text(row, R.id.text_name));
            assertEquals(money(t), text(row, R.id.text_value));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.text_title).getVisibility());
            View bar = row.findViewById(R.id.view);
            // Width is the full bar times the store's share of the leader's turnover, truncated;
            // e.g. half the leader on 1056 px gives 528, and the leader itself gets the full
            // width.
            assertEquals((int) (maxWidth * ((float) t / today(ranked.get(0), false))), bar.getLayoutParams().width);
            assertEquals(color(MaterialColorMapper.getColorResId(i)), background(bar));
        }
        // A recycled first row bound to another rank shows no heading.
        recycler.getAdapter().bindViewHolder(recycler.getChildViewHolder(rows.get(8)), 9);
        assertEquals(View.GONE, rows.get(8).findViewById(R.id.text_title).getVisibility());

        // the first-use hint on the chart, then a tap opens the chart zoom with the same data
        TestSupport.waitUntil(() -> findIntro() != null);
        assertEquals(View.VISIBLE, findIntro().getVisibility());
        assertEquals("点击图表可放大查看", ((TextView) findIntro().getChildAt(0)).getText().toString());
        ViewGroup popup = (ViewGroup) activity.findViewById(R.id.chart_popup_container);
        for (LineChart chart : new LineChart[] {turnoverChart, trafficChart}) {
            tap(chart);
            View zoom = popup.findViewById(R.id.dialog_chart_group);
            assertEquals(View.VISIBLE, zoom.getVisibility());
            // The zoom chart must be given the very same data object as the tapped chart.
            assertTrue(((LineChart) popup.findViewById(R.id.dialog_chart)).getData() == chart.getData());
            // Clicking the zoom group hides it again before the next chart is tapped.
            zoom.performClick();
            assertEquals(View.GONE, zoom.getVisibility());
        }

        // Today's turnover is recorded before the failed refresh and compared with a fresh layout
        // of the rows afterwards.
        String shown = text(rows.get(2), R.id.text_turnover);
        failRefresh(fragment);
        assertEquals(shown, text(rows(recycler).get(2), R.id.text_turnover));
    }

    /** The rows of a KeyValueFragment's list as "# group = value" and "item = value", and their stripes. */
    private List<String> keyValues(KeyValueFragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        TestSupport.waitUntil(() -> recycler.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        // Holds the previous item row's stripe colour, and stays null until the first item row.
        Integer last = null;
        for (View row : rows(recycler)) {
            View bg = row.findViewById(R.id.layout_bg);
            // Header rows have no layout_bg and get "# ", e.g. "# 营业概况 = 100.00"; item rows read
            // like "营业额 = 100.00".
            shown.add((bg == null ? "# " : "") + text(row, R.id.text_title) + " = " + text(row, R.id.text_content));
            if (bg == null) continue;
            // item rows are striped transparent / gray3, on from group to group
            int stripe = background(bg);
            // Headers are skipped, so the last item of one group is compared with the first item
            // of the next.
            if (last != null) assertNotEquals((int) last, stripe);
            assertTrue(stripe == color(R.color.gray3) || stripe == color(R.color.transparent));
            last = stripe;
        }
        return shown;
    }

    private static void group(List<String> rows, String name, String value, String... items) {
        rows.add("# " + name + " = " + value);
        // items must hold name/value pairs; an odd length throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < items.length; i += 2) rows.add(items[i] + " = " + items[i + 1]);
    }

    /** Name and value of each row of the data list, largest value first if sorted. */
    private String[] items(String key, ToDoubleFunction<JsonObject> value, boolean sorted, boolean asMoney) {
        List<JsonObject> rows = list(key);
        // Negated for descending order, and stable for ties.
        if (sorted) rows.sort(Comparator.comparingDouble(o -> -value.applyAsDouble(o)));
        List<String> items = new ArrayList<>();
        for (JsonObject o : rows) {
            items.add(o.get("name").getAsString());
            double v = value.applyAsDouble(o);
            // Money values get two decimals; counts are truncated to whole numbers, e.g. 12.0
            // gives "12".
            items.add(asMoney ? money(v) : String.valueOf((long) v));
        }
        return items.toArray(new String[0]);
    }

    private double total(String key, ToDoubleFunction<JsonObject> value) {
        return list(key).stream().mapToDouble(value).sum();
    }

    /**
     * For each store, each item takes share times its weight fraction of the store's turnover,
     * divided by its price and rounded to a quantity, then multiplied back by the price. E.g.
     * turnover 1000, share 0.3, weight 1 of 2, price 15: 1000*0.3*0.5/15 = 10, so 10*15 = 150.
     */
    private long categorySales(JsonObject category) {
        double weights = 0;
        for (JsonElement i : category.getAsJsonArray("items")) weights += i.getAsJsonObject().get("weight").getAsDouble();
        long sum = 0;
        for (JsonElement e : category.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            for (JsonObject s : list("stores")) {
                // Rounding happens per store and item, so the sum can differ from rounding a total
                // over all stores.
                long q = Math.round(today(s, false) * category.get("share").getAsDouble()
                        * i.get("weight").getAsDouble() / weights / i.get("price").getAsDouble());
                sum += q * i.get("price").getAsLong();
            }
        }
        return sum;
    }

    @Test
    public void dailyReportShowsEachGroupWithItsStripedItems() {
        DailyReportFragment fragment = open("营业日报");
        long turnover = turnover(TODAY, TODAY);
        long traffic = traffic(TODAY, TODAY);
        List<String> expected = new ArrayList<>();
        group(expected, "营业概况", money(turnover), "营业额", money(turnover), "客流量", String.valueOf(traffic),
                "客单价", money((double) turnover / traffic));
        group(expected, "收款方式", money(turnover),
                items("payments", p -> turnover * p.get("share").getAsDouble(), true, true));
        group(expected, "品类销售", money(total("categories", this::categorySales)),
                items("categories", this::categorySales, true, true));
        // Store rows keep data.json order, unsorted.
        group(expected, "门店营业额", money(turnover), items("stores", s -> today(s, false), false, true));
        assertEquals(expected, keyValues(fragment));
        // After a refused refresh, the same rows must still be shown.
        failRefresh(fragment);
        assertEquals(expected, keyValues(fragment));

        // an item without a value shows 0.00
        fragment.showGroups(new com.google.gson.Gson().fromJson(
                "[{groupName:'营业概况',groupValue:'',projects:[{name:'营业额',value:''}]}]",
                new com.google.gson.reflect.TypeToken<ArrayList<com.pelribex.system.boss.http.model.Group>>() { }.getType()));
        // Index 1 is the first item row, right after the group header.
        assertEquals("营业额 = 0.00", keyValues(fragment).get(1));
    }

    @Test
    public void memberSalesShowTheMembersShareOfTheDay() {
        MemberSalesFragment fragment = open("会员经营情况");
        JsonObject members = data.getAsJsonObject("members");
        double share = members.get("salesShare").getAsDouble();
        long turnover = turnover(TODAY, TODAY);
        // Visits are rounded per store and then summed; e.g. traffic 33 at a share of 0.5 gives
        // 17.
        long visits = (long) total("stores", s -> Math.round(today(s, true) * members.get("visitShare").getAsDouble()));
        double sales = turnover * share;
        List<String> expected = new ArrayList<>();
        group(expected, "会员消费", money(sales), "会员消费金额", money(sales), "会员消费人次", String.valueOf(visits),
                "会员客单价", money(sales / visits), "会员消费占比", money(sales * 100 / turnover) + "%");
        group(expected, "门店会员消费", money(sales), items("stores", s -> today(s, false) * share, false, true));
        assertEquals(expected, keyValues(fragment));
    }

    @Test
    public void memberGrowthShowsNewMembersAndMemberCounts() {
        MemberDevelopmentFragment fragment = open("会员发展情况");
        double rate = data.getAsJsonObject("members").get("joinRate").getAsDouble();
        // New members today: each store's traffic times joinRate, rounded.
        ToDoubleFunction<JsonObject> joined = s -> Math.round(today(s, true) * rate);
        ToDoubleFunction<JsonObject> count = s -> {
            long n = s.get("members").getAsLong();
            // Members are the store's starting count plus the rounded joins of each of the last
            // days days, ending today; days 30 covers TODAY-29 to TODAY.
            for (LocalDate d = TODAY.minusDays(data.get("days").getAsInt() - 1); !d.isAfter(TODAY); d = d.plusDays(1)) {
                n += Math.round(sum(List.of(s), d, d, true) * rate);
            }
            return n;
        };
        List<String> expected = new ArrayList<>();
        group(expected, "新增会员", String.valueOf((long) total("stores", joined)), items("stores", joined, false, false));
        group(expected, "会员总数", String.valueOf((long) total("stores", count)), items("stores", count, false, false));
        assertEquals(expected, keyValues(fragment));
    }

    /** The totals shown by 营业查询. */
    private String queryShown(BusinessQueryFragment fragment) {
        View view = fragment.getView();
        return text(view, R.id.tv_query_turnover) + " " + text(view, R.id.tv_query_passenger) + " " + text(view, R.id.tv_query_consumption);
    }

    private void assertQuery(BusinessQueryFragment fragment, LocalDate from, LocalDate to) {
        long turnover = turnover(from, to);
        long traffic = traffic(from, to);
        // The average is rounded to cents with Math.round before formatting; e.g. 1000/3 gives
        // 333.33.
        String expected = money(turnover) + " " + traffic + " " + money(Math.round(turnover * 100.0 / traffic) / 100.0);
        // Polls until all three totals match, because the answer arrives after the pick.
        TestSupport.waitUntil(() -> expected.equals(queryShown(fragment)));
        List<View> charts = rows((RecyclerView) fragment.getView().findViewById(R.id.rv_list));
        // The list holds exactly the two trend charts.
        assertEquals(2, charts.size());
        assertEquals("营业额走势", text(charts.get(0), R.id.text_title));
        assertEquals("客流量走势", text(charts.get(1), R.id.text_title));
        // Trend labels here use MM-dd, unlike yyyy-MM-dd on the overview screen.
        assertTrend((LineChart) charts.get(0).findViewById(R.id.chart), from, to, false, "MM-dd");
        assertTrend((LineChart) charts.get(1).findViewById(R.id.chart), from, to, true, "MM-dd");
    }

    /** Taps a date field and picks the day in the day picker it opens. */
    private void pick(View field, LocalDate day) {
        field.performClick();
        // The picker wheels live in the activity's window, not in the fragment's view.
        WheelView year = (WheelView) activity.findViewById(R.id.year);
        WheelView month = (WheelView) activity.findViewById(R.id.month);
        WheelView dayWheel = (WheelView) activity.findViewById(R.id.day);
        assertEquals(View.GONE, activity.findViewById(R.id.season).getVisibility());
        // The year wheel starts at 1990, so its index is year - 1990; month and day indexes are
        // zero-based.
        year.setCurrentItem(day.getYear() - 1990);
        month.setCurrentItem(day.getMonthValue() - 1);
        dayWheel.setCurrentItem(day.getDayOfMonth() - 1);
        activity.findViewById(R.id.text_ok).performClick();
        // The field shows the picked day in padded ISO form even when the pick is then refused
        // with a toast.
        assertEquals(day.toString(), ((TextView) field).getText().toString());
    }

    /** Idles a second: time for a request, if one had been sent, to come back. */
    private static void settle() {
        // Uses wall-clock time; waitUntil keeps polling until a second has passed.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void businessQueryShowsTodaysTotalsAndTrends() {
        BusinessQueryFragment fragment = open("营业查询");
        // Both date fields default to today.
        assertEquals(TODAY.toString(), text(fragment.getView(), R.id.edt_query_start));
        assertEquals(TODAY.toString(), text(fragment.getView(), R.id.edt_query_end));
        assertQuery(fragment, TODAY, TODAY);
    }

    @Test
    public void businessQueryRefusesAnEndBeforeTheStartAndRangesOverThirtyDays() {
        BusinessQueryFragment fragment = open("营业查询");
        View start = fragment.getView().findViewById(R.id.edt_query_start);
        View end = fragment.getView().findViewById(R.id.edt_query_end);
        assertQuery(fragment, TODAY, TODAY);

        pick(start, TODAY.minusDays(5));
        assertQuery(fragment, TODAY.minusDays(5), TODAY);
        String shown = queryShown(fragment);

        pick(end, TODAY.minusDays(6));
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        // The limit is on the gap between the dates. With the end at TODAY-6, a start 37 days back
        // is a 31-day gap and is refused; 36 days back is a 30-day gap (31 days inclusive) and
        // loads.
        pick(start, TODAY.minusDays(37));
        assertEquals("最多可查看30天数据", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither refused pick sent a request, so the totals are unchanged after the wait.
        assertEquals(shown, queryShown(fragment));

        pick(start, TODAY.minusDays(36));
        assertQuery(fragment, TODAY.minusDays(36), TODAY.minusDays(6));

        // a failed request keeps what is shown
        shown = queryShown(fragment);
        // The server refuses an unknown account, so the request sent by the next pick fails.
        activity.getMainRequest().setAccount("nobody");
        pick(start, TODAY.minusDays(7));
        settle();
        assertEquals(shown, queryShown(fragment));
    }

    /** A refresh whose request fails (the server refuses an unknown account) stops the refresh. */
    private void failRefresh(BaseMainFragment fragment) {
        RecyclerView recycler = fragment.getView().findViewById(R.id.recycler_view);
        // Every later request from the shared request carries the refused account.
        activity.getMainRequest().setAccount("nobody");
        ((PullToRefreshView) fragment.getView().findViewById(R.id.pull_to_refresh)).setRefreshing(true);
        // setRefreshing(true) pulls the list down, which shows up as a non-zero translationY.
        assertNotEquals(0f, recycler.getTranslationY(), 0f);
        fragment.onRefresh();
        // When the failed request ends, the list must return to translation 0, meaning the refresh
        // indicator was stopped.
        TestSupport.waitUntil(() -> recycler.getTranslationY() == 0f);
    }

    private MaterialIntroView findIntro() {
        // The intro view is added as a direct child of the decor view, so only the top level is
        // searched.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialIntroView) return (MaterialIntroView) decor.getChildAt(i);
        }
        return null;
    }
}
