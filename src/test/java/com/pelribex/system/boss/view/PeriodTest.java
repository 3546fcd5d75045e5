package com.pelribex.system.boss.view;

import static com.pelribex.system.boss.view.MainActivityTest.clickRow;
import static com.pelribex.system.boss.view.MainActivityTest.currentView;
import static com.pelribex.system.boss.view.MainActivityTest.loaded;
import static com.pelribex.system.boss.view.MainActivityTest.navigation;
import static com.pelribex.system.boss.view.MainActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.util.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import server.ReportData;

@RunWith(RobolectricTestRunner.class)
public class PeriodTest {

    private MainActivity activity;

    private View daily() {
        return currentView(activity, "营业日报");
    }

    private void open(String screen) {
        clickRow(navigation(activity), screen);
        TestSupport.waitUntil(() -> loaded(activity, screen));
    }

    private static String unpadded(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** The 营业日报 total the server computes for the boss's stores in these days. */
    private static String turnover(LocalDate from, LocalDate to) {
        ReportData reports = TestSupport.server().getReports();
        long sum = 0;
        for (String store : new String[]{"S1", "S2", "S3", "S4"}) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) sum += reports.turnover(store, d);
        }
        return String.format(Locale.ROOT, "%.2f", (double) sum);
    }

    /** Taps a period bar control (0: none, the period is already set); the request then holds these dates and the report shows their total. */
    private void tap(int id, int dateType, String start, String end, LocalDate from, LocalDate to) {
        if (id != 0) daily().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        JsonObject request = JsonParser.parseString(GsonUtils.toJson(activity.getMainRequest())).getAsJsonObject();
        assertEquals(dateType, request.get("dateType").getAsInt());
        assertEquals(start, request.get("startDate").getAsString());
        assertEquals(end, request.get("endDate").getAsString());
        RecyclerView list = (RecyclerView) daily().findViewById(R.id.recycler_view);
        String total = turnover(from, to);
        TestSupport.waitUntil(() -> total.equals(((TextView) row(list, "营业概况").findViewById(R.id.text_content)).getText().toString()));
    }

    private String dateText() {
        return ((TextView) daily().findViewById(R.id.text_date)).getText().toString();
    }

    @Test
    public void periodKindsSetTheRequestDatesAndReloadTheReport() {
        activity = MainActivityTest.open();
        open("营业日报");
        daily().findViewById(R.id.image_date).performClick();
        LocalDate today = LocalDate.now();

        tap(R.id.btn_week, 1, unpadded(today.with(DayOfWeek.MONDAY)), unpadded(today.with(DayOfWeek.SUNDAY)),
                today.with(DayOfWeek.MONDAY), today.with(DayOfWeek.SUNDAY));
        assertEquals(unpadded(today.with(DayOfWeek.MONDAY)) + " - " + unpadded(today.with(DayOfWeek.SUNDAY)), dateText());
        LocalDate lastWeek = today.minusWeeks(1);
        tap(R.id.btn_pre, 1, unpadded(lastWeek.with(DayOfWeek.MONDAY)), unpadded(lastWeek.with(DayOfWeek.SUNDAY)),
                lastWeek.with(DayOfWeek.MONDAY), lastWeek.with(DayOfWeek.SUNDAY));

        LocalDate monthStart = today.withDayOfMonth(1);
        tap(R.id.btn_month, 2, unpadded(monthStart), unpadded(today.with(TemporalAdjusters.lastDayOfMonth())),
                monthStart, today.with(TemporalAdjusters.lastDayOfMonth()));
        assertEquals(today.getYear() + "-" + today.getMonthValue(), dateText());

        int quarter = today.get(IsoFields.QUARTER_OF_YEAR);
        LocalDate quarterStart = LocalDate.of(today.getYear(), quarter * 3 - 2, 1);
        LocalDate quarterEnd = quarterStart.plusMonths(3).minusDays(1);
        tap(R.id.btn_season, 2, unpadded(quarterStart), unpadded(quarterEnd), quarterStart, quarterEnd);
        assertEquals(today.getYear() + "-" + (quarter * 3 - 2) + " - " + today.getYear() + "-" + quarter * 3, dateText());

        tap(R.id.btn_year, 2, today.getYear() + "-1-1", today.getYear() + "-12-31",
                today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear()));
        assertEquals(String.valueOf(today.getYear()), dateText());
        LocalDate lastYear = today.minusYears(1);
        tap(R.id.btn_pre, 2, lastYear.getYear() + "-1-1", lastYear.getYear() + "-12-31",
                lastYear.withDayOfYear(1), lastYear.with(TemporalAdjusters.lastDayOfYear()));

        tap(R.id.btn_day, 1, today.toString(), today.toString(), today, today);
        assertEquals(unpadded(today), dateText());
        tap(R.id.btn_next, 1, today.plusDays(1).toString(), today.plusDays(1).toString(), today.plusDays(1), today.plusDays(1));
    }

    /** Turns a picker wheel by a number of items (negative: back) with a slow drag. */
    private void turn(int wheelId, int items) {
        com.bigkoo.pickerview.lib.WheelView wheel = (com.bigkoo.pickerview.lib.WheelView) activity.findViewById(wheelId);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        MainActivityTest.drag(wheel, 10, wheel.getHeight() / 2f, 0, -items * (wheel.getHeight() / 7f));
    }

    private void pick() {
        activity.findViewById(R.id.text_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.text_ok) == null);
    }

    @Test
    public void thePickerSetsThePeriodInTheModeOfTheBar() {
        activity = MainActivityTest.open();
        open("营业日报");
        daily().findViewById(R.id.image_date).performClick();
        LocalDate today = LocalDate.now();

        // Day mode: year, month and day wheels; February of a leap year has 29 days, of another 28.
        daily().findViewById(R.id.text_date).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.day).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.season).getVisibility());
        turn(R.id.year, 2024 - today.getYear());
        turn(R.id.month, 2 - today.getMonthValue());
        turn(R.id.day, 40);
        pick();
        assertEquals("2024-2-29", dateText());
        tap(0, 1, "2024-02-29", "2024-02-29", LocalDate.of(2024, 2, 29), LocalDate.of(2024, 2, 29));
        daily().findViewById(R.id.text_date).performClick();
        turn(R.id.year, -1);
        turn(R.id.day, 40);
        pick();
        assertEquals("2023-2-28", dateText());

        // Year mode: the year wheel alone, from 1990 to 2100.
        tap(R.id.btn_year, 2, today.getYear() + "-1-1", today.getYear() + "-12-31",
                today.withDayOfYear(1), today.with(TemporalAdjusters.lastDayOfYear()));
        daily().findViewById(R.id.text_date).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.month).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.day).getVisibility());
        turn(R.id.year, -200);
        pick();
        tap(0, 2, "1990-1-1", "1990-12-31", LocalDate.of(1990, 1, 1), LocalDate.of(1990, 12, 31));
        daily().findViewById(R.id.text_date).performClick();
        turn(R.id.year, 200);
        pick();
        tap(0, 2, "2100-1-1", "2100-12-31", LocalDate.of(2100, 1, 1), LocalDate.of(2100, 12, 31));
    }

    @Test
    public void dateBarChoiceIsStoredAndAppliesToEveryReport() {
        activity = MainActivityTest.open();
        open("营业日报");
        assertEquals(View.GONE, daily().findViewById(R.id.main_date).getVisibility());
        daily().findViewById(R.id.image_date).performClick();
        assertEquals(View.VISIBLE, daily().findViewById(R.id.main_date).getVisibility());
        assertTrue(AccountUtil.isShowDateWidget(activity));

        open("会员经营情况");
        View members = currentView(activity, "会员经营情况");
        assertEquals(View.VISIBLE, members.findViewById(R.id.main_date).getVisibility());
        members.findViewById(R.id.image_date).performClick();
        assertEquals(View.GONE, members.findViewById(R.id.main_date).getVisibility());
        assertFalse(AccountUtil.isShowDateWidget(activity));

        open("营业日报");
        assertEquals(View.GONE, daily().findViewById(R.id.main_date).getVisibility());
    }
}
