/*
 * Shows a date picker dialog made of year, season, month and day wheels; the Type passed in
 * decides which wheels stay visible. The constructor first inflates and wires the wheels in
 * initView and then fills and positions them in setDate, which needs the wheels that initView
 * looks up. Turning the year or month wheel rebuilds the day wheel's range for that month and year
 * and pulls the chosen day back inside it. OK passes the year, month and day read from the wheels
 * to the registered OnTimeSelectListener and closes the dialog; cancel only closes it.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.pelribex.system.boss.R;

import java.util.Arrays;
import java.util.List;

public class GLZTCPickerView extends com.bigkoo.pickerview.view.BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH_WEEK, YEAR_MONTH, YEAR_SEASON, YEAR,
    }

    private WheelView yearWheel;

    private WheelView seasonWheel;

    private WheelView monthWheel;

    private WheelView dayWheel;

    /**
     * Year wheel index 0 stands for this year, so index 30 is 2020; every year read from or set on
     * the wheel goes through this offset.
     */
    private int startYear = 1990;

    /**
     * Upper end of the year wheel's range, used only when setDate builds its adapter.
     */
    private int endYear = 2100;

    /**
     * Months with 31 days, held as text so that contains can be checked against String.valueOf of
     * a month number; February is in neither list, which sends it to the leap-year test.
     */
    private static final String LONG_MONTHS[] = {"1", "3", "5", "7", "8", "10", "12"};

    private static final String SHORT_MONTHS[] = {"4", "6", "9", "11"};

    private static final List<String> LONG_MONTH_LIST = Arrays.asList(LONG_MONTHS);

    private static final List<String> SHORT_MONTH_LIST = Arrays.asList(SHORT_MONTHS);

    /**
     * Stays null until setOnTimeSelectListener is called; onConfirm then skips the report but
     * still dismisses.
     */
    private OnTimeSelectListener listener;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Type type, int year, int month, int day);
    }

    /**
     * Month and day are 1-based, as shown on the wheels.
     */
    public GLZTCPickerView(Context context, Type type, int year, int month, int day) {
        super(context);
        initView(context, type);
        setDate(year, month, day);
    }

    private void initView(Context context, Type type) {
        // contentContainer is the container view that the library base class supplies.
        LayoutInflater.from(context).inflate(R.layout.layout_pick_glztc, contentContainer);
        yearWheel = (WheelView) findViewById(R.id.year);
        yearWheel.setLabel(context.getString(R.string.main_year));
        seasonWheel = (WheelView) findViewById(R.id.season);
        seasonWheel.setLabel(context.getString(R.string.main_season));
        monthWheel = (WheelView) findViewById(R.id.month);
        monthWheel.setLabel(context.getString(R.string.main_month));
        dayWheel = (WheelView) findViewById(R.id.day);
        dayWheel.setLabel(context.getString(R.string.main_day));

        // Both year and month changes rebuild the day wheel, because February's length depends on
        // both.
        yearWheel.setOnItemSelectedListener(index -> onYearChanged(index));

        monthWheel.setOnItemSelectedListener(index -> onMonthChanged(index));

        // YEAR_MONTH_DAY and YEAR_MONTH_WEEK hide the same wheel, so both show year, month and
        // day.
        switch (type) {
            case YEAR_MONTH_DAY:
                seasonWheel.setVisibility(View.GONE);
                break;
            case YEAR_MONTH_WEEK:
                seasonWheel.setVisibility(View.GONE);
                break;
            case YEAR_MONTH:
                dayWheel.setVisibility(View.GONE);
                seasonWheel.setVisibility(View.GONE);
                break;
            case YEAR_SEASON:
                dayWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                break;
            case YEAR:
                dayWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                seasonWheel.setVisibility(View.GONE);
                break;
        }
        // Text size is set on every wheel, whether hidden or not.
        dayWheel.setTextSize(18);
        monthWheel.setTextSize(18);
        seasonWheel.setTextSize(18);
        yearWheel.setTextSize(18);

        ((TextView) findViewById(R.id.text_cancel)).setOnClickListener(view -> onCancel(view));
        ((TextView) findViewById(R.id.text_ok)).setOnClickListener(view -> onConfirm(type, view));
    }

    /**
     * Example: index 30 gives 2020, and with the month wheel on item 1 (February) the leap test
     * passes, so the day wheel gets 1 to 29. 1900 fails the test through the % 100 rule, while
     * 2000 passes through % 400.
     */
    final void onYearChanged(int index) {
        int maxDay = 31;
        int year_num = index + startYear;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (LONG_MONTH_LIST.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 31));
        } else if (SHORT_MONTH_LIST.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 30));
            maxDay = 30;
        } else {
            if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 29));
                maxDay = 29;
            } else {
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 28));
                maxDay = 28;
            }
        }
        // A day left over from a longer month, such as item 30 (day 31), moves to item maxDay - 1;
        // for February in a leap year that is item 28, day 29.
        if (dayWheel.getCurrentItem() > maxDay - 1) {
            dayWheel.setCurrentItem(maxDay - 1);
        }
    }

    /**
     * Works like onYearChanged, but takes the month from the index and the year from the year
     * wheel; index 3 gives April, which is in SHORT_MONTH_LIST, so days run from 1 to 30.
     */
    final void onMonthChanged(int index) {
        int maxDay = 31;
        int month_num = index + 1;
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (LONG_MONTH_LIST.contains(String.valueOf(month_num))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 31));
        } else if (SHORT_MONTH_LIST.contains(String.valueOf(month_num))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 30));
            maxDay = 30;
        } else {
            if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel.getCurrentItem() + startYear) % 100 != 0)
                    || (yearWheel.getCurrentItem() + startYear) % 400 == 0) {
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 29));
                maxDay = 29;
            } else {
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 28));
                maxDay = 28;
            }
        }
        if (dayWheel.getCurrentItem() > maxDay - 1) {
            dayWheel.setCurrentItem(maxDay - 1);
        }
    }

    /**
     * Closes the dialog without calling the listener.
     */
    private void onCancel(View view) {
        dismiss();
    }

    /**
     * Year is the wheel item plus startYear, and month and day are their items plus 1; in
     * YEAR_SEASON mode, season item 2 gives month 2 * 3 + 1 = 7 and day 1.
     */
    private void onConfirm(Type type, View view) {
        if (listener != null) {
            int year = yearWheel.getCurrentItem() + startYear;
            int month = monthWheel.getCurrentItem() + 1;
            // The day and month are reported even when their wheels are hidden. In season mode the
            // chosen season is reported as its first month, on the 1st.
            int day = dayWheel.getCurrentItem() + 1;
            if (type == Type.YEAR_SEASON) {
                month = seasonWheel.getCurrentItem() * 3 + 1;
                day = 1;
            }
            listener.onTimeSelect(type, year, month, day);
        }
        // Dismisses whether or not a listener was set.
        dismiss();
    }

    /**
     * Sets the adapter and current item of all four wheels from a 1-based month and day, building
     * the day range the same way onMonthChanged does but with the given year.
     */
    private void setDate(int year, int month, int day) {
        yearWheel.setCurrentItem(year - startYear);
        yearWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(startYear, endYear));

        seasonWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 4));
        // Months 1 to 3 pick season item 0, 4 to 6 item 1, 7 to 9 item 2, and anything from 10 up
        // item 3; month 5, for example, lands on item 1.
        if (month < 4) {
            seasonWheel.setCurrentItem(0);
        } else if (month < 7) {
            seasonWheel.setCurrentItem(1);
        } else if (month < 10) {
            seasonWheel.setCurrentItem(2);
        } else {
            seasonWheel.setCurrentItem(3);
        }

        monthWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 12));
        // The month wheel's position must be set before the day range is chosen, since the day
        // wheel's later onYearChanged rebuilds read this position.
        monthWheel.setCurrentItem(month - 1);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (LONG_MONTH_LIST.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 31));
        } else if (SHORT_MONTH_LIST.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 30));
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 29));
            else {
                dayWheel.setAdapter(new com.bigkoo.pickerview.adapter.NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setCurrentItem(day - 1);
    }
}
