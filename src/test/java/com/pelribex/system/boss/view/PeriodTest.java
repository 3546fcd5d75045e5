/*
 * Checks the period bar on the 营业日报 screen. Each kind button (day, week, month, season, year),
 * each arrow and each picker confirm must leave the period's dates in MainActivity's shared
 * request and reload the report with the server's total for that period. tap compares the
 * request's dateType, startDate and endDate with a computed period and waits for the matching
 * total; turn drags a picker wheel and can confirm it. The IO scheduler is made immediate before
 * each test and reset afterwards, so reloads complete in the order they are sent. A second test
 * checks that the bar's shown or hidden state is stored and carries across reports.
 */
package com.pelribex.system.boss.view;

import static com.pelribex.system.boss.view.MainActivityTest.currentView;
import static java.time.temporal.TemporalAdjusters.lastDayOfMonth;
import static java.time.temporal.TemporalAdjusters.lastDayOfYear;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.TestSupport;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.widget.MainDateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The period bar (MainDateView) on 营业日报 and the dates BaseMainFragment.buildRequest sends. */
@RunWith(RobolectricTestRunner.class)
public class PeriodTest {

    /**
     * Set by each test through MainActivityTest.open; the helpers read screens and the shared
     * request from it.
     */
    private MainActivity activity;

    /** Requests run one by one in the order sent, so a late answer (0.00) can't follow a newer one. */
    @Before
    public void inOrder() {
        // Every Schedulers.io() use becomes Schedulers.immediate(), so each request runs on the
        // thread that subscribes and finishes before the next one starts.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void reset() {
        // Passing null restores RxJava's default IO scheduler for later tests.
        RxJavaHooks.setOnIOScheduler(null);
    }

    private View daily() {
        return currentView(activity, "营业日报");
    }

    /**
     * Formats without zero padding, e.g. 2024-3-5, where LocalDate.toString gives 2024-03-05.
     */
    private static String unpadded(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private String dateText() {
        return ((TextView) daily().findViewById(R.id.text_date)).getText().toString();
    }

    /**
     * Taps a control of the bar (0: none); the shared request then holds the period (a day padded,
     * else unpadded; date type 1 up to a week, else 2) and the report shows the server's total for it.
     */
    private void tap(int id, LocalDate from, LocalDate to) {
        if (id != 0) daily().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        JsonObject request = JsonParser.parseString(GsonUtils.toJson(activity.getMainRequest())).getAsJsonObject();
        // A Monday-to-Sunday week has to = from+6, which is before from+7, so it gives 1; a month
        // or longer gives 2.
        assertEquals(to.isBefore(from.plusDays(7)) ? 1 : 2, request.get("dateType").getAsInt());
        // A single day must be sent padded (2024-02-29); both ends of a range are sent unpadded.
        assertEquals(from.equals(to) ? from.toString() : unpadded(from), request.get("startDate").getAsString());
        assertEquals(from.equals(to) ? to.toString() : unpadded(to), request.get("endDate").getAsString());
        String total = MainActivityTest.total(from, to);
        // The total shows only after the reload's answer is delivered, so this polls until the
        // list shows it.
        TestSupport.waitUntil(() -> MainActivityTest.showsTotal((RecyclerView) daily().findViewById(R.id.recycler_view), total));
    }

    /** Turns a picker wheel by a number of items (negative: back) with a slow drag, then maybe confirms. */
    private void turn(int wheelId, int items, boolean confirm) {
        WheelView wheel = (WheelView) activity.findViewById(wheelId);
        // Measure specs of 0 are UNSPECIFIED, so the wheel takes its natural size; the layout then
        // gives it a non-zero height for the drag.
        wheel.measure(0, 0);
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // Drags upward by items times a seventh of the wheel's height, and downward when items is
        // negative; e.g. a 700 px wheel and items 2 give dy = -200.
        MainActivityTest.drag(wheel, 10, wheel.getHeight() / 2f, 0, -items * (wheel.getHeight() / 7f));
        if (confirm) {
            activity.findViewById(R.id.text_ok).performClick();
            // Confirming dismisses the picker, so its OK button is no longer in the view tree.
            assertNull(activity.findViewById(R.id.text_ok));
        }
    }

    @Test
    public void periodKindsArrowsAndPickerSetTheRequestDatesAndReload() {
        activity = MainActivityTest.open();
        MainActivityTest.open(activity, "营业日报");
        TestSupport.waitUntil(() -> MainActivityTest.loaded(activity, "营业日报"));
        // The first tap on image_date shows the bar (see the second test), which makes its buttons
        // reachable.
        daily().findViewById(R.id.image_date).performClick();
        LocalDate today = LocalDate.now();

        // ISO weeks start on Monday, so with(MONDAY) gives this week's Monday, six days back when
        // today is Sunday.
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        tap(R.id.btn_week, monday, monday.plusDays(6));
        assertEquals(unpadded(monday) + " - " + unpadded(monday.plusDays(6)), dateText());
        // In week mode the previous arrow moves a whole week back.
        tap(R.id.btn_pre, monday.minusDays(7), monday.minusDays(1));
        tap(R.id.btn_month, today.withDayOfMonth(1), today.with(lastDayOfMonth()));
        assertEquals(today.getYear() + "-" + today.getMonthValue(), dateText());
        // The first month of today's quarter, e.g. August: (8-1)/3*3+1 = 7.
        int first = (today.getMonthValue() - 1) / 3 * 3 + 1;
        LocalDate quarter = LocalDate.of(today.getYear(), first, 1);
        tap(R.id.btn_season, quarter, quarter.plusMonths(3).minusDays(1));
        assertEquals(today.getYear() + "-" + first + " - " + today.getYear() + "-" + (first + 2), dateText());
        // Season mode: the season wheel alone sets the quarter.
        daily().findViewById(R.id.text_date).performClick();
        // Season mode hides the month wheel, so the season wheel alone picks the quarter.
        assertEquals(View.GONE, activity.findViewById(R.id.month).getVisibility());
        // Goes one quarter forward from Q1 and one back otherwise, so the result stays in the same
        // year; e.g. first=7 gives April and a wheel turn of -1.
        LocalDate other = quarter.plusMonths(first == 1 ? 3 : -3);
        turn(R.id.season, first == 1 ? 1 : -1, true);
        // Id 0 taps nothing and only checks the request and total that the confirm produced.
        tap(0, other, other.plusMonths(3).minusDays(1));
        int otherFirst = other.getMonthValue();
        assertEquals(today.getYear() + "-" + otherFirst + " - " + today.getYear() + "-" + (otherFirst + 2), dateText());
        tap(R.id.btn_year, today.withDayOfYear(1), today.with(lastDayOfYear()));
        assertEquals(String.valueOf(today.getYear()), dateText());
        // In year mode the previous arrow moves a whole year back.
        tap(R.id.btn_pre, today.minusYears(1).withDayOfYear(1), today.minusYears(1).with(lastDayOfYear()));
        tap(R.id.btn_day, today, today);
        assertEquals(unpadded(today), dateText());
        // A kind switched on the same instant (a second tap within the millisecond) reloads too.
        MainDateView bar = (MainDateView) daily().findViewById(R.id.main_date);
        // Month (3) and then day (1), as the expected dates show, are set programmatically from
        // the fragment's selected date right after the previous change; each must still reload.
        for (int kind : new int[]{3, 1}) {
            bar.setDateTime(((BaseMainFragment) activity.getSupportFragmentManager().findFragmentByTag("营业日报")).getSelectedDate());
            bar.selectType(kind);
            bar.refresh();
            tap(0, kind == 3 ? today.withDayOfMonth(1) : today, kind == 3 ? today.with(lastDayOfMonth()) : today);
        }
        // In day mode the next arrow moves to tomorrow.
        tap(R.id.btn_next, today.plusDays(1), today.plusDays(1));

        // The picker opens in the bar's mode: day mode has the day wheel, whose length follows month and leap year.
        daily().findViewById(R.id.text_date).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.season).getVisibility());
        // Moves the year wheel to 2024 and the month wheel to February from today's values.
        // Turning the day wheel 40 forward stops at its last item, 29 in the leap year.
        turn(R.id.year, 2024 - today.getYear(), false);
        turn(R.id.month, 2 - today.getMonthValue(), false);
        turn(R.id.day, 40, true);
        tap(0, LocalDate.of(2024, 2, 29), LocalDate.of(2024, 2, 29));
        daily().findViewById(R.id.text_date).performClick();
        // A year back to 2023 shortens February, so the same overshoot stops at 28.
        turn(R.id.year, -1, false);
        turn(R.id.day, 40, true);
        tap(0, LocalDate.of(2023, 2, 28), LocalDate.of(2023, 2, 28));
        // Year mode: the year wheel alone, from 1990 to 2100.
        tap(R.id.btn_year, today.withDayOfYear(1), today.with(lastDayOfYear()));
        daily().findViewById(R.id.text_date).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.month).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.day).getVisibility());
        // An overshoot of 200 years in either direction stops at the wheel's ends, 1990 and 2100.
        turn(R.id.year, -200, true);
        tap(0, LocalDate.of(1990, 1, 1), LocalDate.of(1990, 12, 31));
        daily().findViewById(R.id.text_date).performClick();
        turn(R.id.year, 200, true);
        tap(0, LocalDate.of(2100, 1, 1), LocalDate.of(2100, 12, 31));
    }

    @Test
    public void dateBarChoiceIsStoredAndAppliesToEveryReport() {
        activity = MainActivityTest.open();
        // 营业日报 appears twice so the toggle is checked again after coming back from another report.
        String[] screens = {"营业日报", "会员经营情况", "营业日报"};
        boolean shown = false;
        for (String screen : screens) {
            MainActivityTest.open(activity, screen);
            View view = currentView(activity, screen);
            // On entry the bar follows the stored choice, starting hidden and then flipping with
            // each toggle.
            assertEquals(shown ? View.VISIBLE : View.GONE, view.findViewById(R.id.main_date).getVisibility());
            view.findViewById(R.id.image_date).performClick();
            shown = !shown;
            assertEquals(shown ? View.VISIBLE : View.GONE, view.findViewById(R.id.main_date).getVisibility());
            // The toggle's state is persisted, and AccountUtil.isShowDateWidget reads it back.
            assertEquals(shown, AccountUtil.isShowDateWidget(activity));
        }
    }
}
