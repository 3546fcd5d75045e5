/*
 * Date range selector that shows one date as a day, a Monday-to-Sunday week, a month, a quarter or
 * a year, with previous and next arrows and five buttons to pick the range type. It keeps a
 * current DateTime and a type code from 1 (day) to 5 (year). A type button resets the date to now,
 * highlights itself, redraws the text and reports the new date and type to the listener. The
 * arrows step the date by one range of the current type. The owner can also set the date and type
 * directly and then call refresh to report them.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

import java.util.Locale;

import org.joda.time.DateTime;

public class MainDateView extends LinearLayout implements View.OnClickListener {
    /**
     * onDateTextClicked reports taps on the date text, and onDateChanged reports each date or type
     * change made here or by refresh; both get the current DateTime and type code.
     */
    public interface OnClickMainDateListener {
        void onDateTextClicked(DateTime dateTime, int type);
        void onDateChanged(DateTime dateTime, int type);
    }

    private TextView dateText;
    
    private ViewGroup buttonLayout;
    private Button dayButton;
    private Button weekButton;
    private Button monthButton;
    private Button seasonButton;
    private Button yearButton;

    /**
     * Null until setDateTime or a type button sets it; every show method reads it, so one of these
     * must run first.
     */
    private DateTime dateTime;
    /**
     * 1 day, 2 week, 3 month, 4 quarter, 5 year, as mapped by the buttons; it is 0 before anything
     * sets it, and then shiftDate leaves the date as it is.
     */
    private int dateType;

    private OnClickMainDateListener listener;

    public MainDateView(Context context) {
        super(context);

        initView();
    }

    public MainDateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MainDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Inflates the layout into this vertical view and makes this view the click listener for the
     * arrows, the date text and all five type buttons.
     */
    private void initView() {
        setBackgroundColor(getContext().getResources().getColor(R.color.white1));
        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_main_date, this, true);

        dateText = (TextView) findViewById(R.id.text_date);

        ImageView preBtn = (ImageView) findViewById(R.id.btn_pre);
        ImageView nextBtn = (ImageView) findViewById(R.id.btn_next);

        buttonLayout = (ViewGroup) findViewById(R.id.layout_btn);
        dayButton = (Button) findViewById(R.id.btn_day);
        weekButton = (Button) findViewById(R.id.btn_week);
        monthButton = (Button) findViewById(R.id.btn_month);
        seasonButton = (Button) findViewById(R.id.btn_season);
        yearButton = (Button) findViewById(R.id.btn_year);

        preBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        dateText.setOnClickListener(this);

        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        seasonButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                notifyDateChanged();
                break;
            case R.id.text_date:
                notifyDateTextClicked();
                break;
            case R.id.btn_pre:
                // Arrows keep the current type and move the date one range back or forward before
                // reporting it.
                shiftDate(false);
                notifyDateChanged();
                break;
            case R.id.btn_next:
                shiftDate(true);
                notifyDateChanged();
                break;
            case R.id.btn_day:
                // Each type button drops the shown date and starts again from now; the text,
                // highlight and type are all set before the listener sees the change.
                setToday();
                setButtonPressed(dayButton);
                showDay();
                setState(1);
                notifyDateChanged();
                break;
            case R.id.btn_week:
                setToday();
                setButtonPressed(weekButton);
                showWeek();
                setState(2);
                notifyDateChanged();
                break;
            case R.id.btn_month:
                setToday();
                setButtonPressed(monthButton);
                showMonth();
                setState(3);
                notifyDateChanged();
                break;
            case R.id.btn_season:
                setToday();
                setButtonPressed(seasonButton);
                showSeason();
                setState(4);
                notifyDateChanged();
                break;
            case R.id.btn_year:
                setToday();
                setButtonPressed(yearButton);
                showYear();
                setState(5);
                notifyDateChanged();
                break;
        }
    }

    /**
     * Reports the current date and type without changing them, for example after setDateTime and
     * selectType.
     */
    public void refresh() {
        notifyDateChanged();
    }

    /**
     * Does nothing while no listener is set; dateTime can still be null here if no date was ever
     * set.
     */
    private void notifyDateChanged() {
        if (listener != null) {
            listener.onDateChanged(dateTime, dateType);
        }
    }

    public void setOnClickMainDateListener(OnClickMainDateListener listener) {
        this.listener = listener;
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Unlike the type buttons, this keeps the stored date and does not notify the listener; codes
     * outside 1 to 5 are stored but change no button or text.
     */
    public void selectType(int type) {
        this.dateType = type;

        switch (dateType) {
            case 1:
                setButtonPressed(dayButton);
                showDay();
                setState(1);
                break;
            case 2:
                setButtonPressed(weekButton);
                showWeek();
                setState(2);
                break;
            case 3:
                setButtonPressed(monthButton);
                showMonth();
                setState(3);
                break;
            case 4:
                setButtonPressed(seasonButton);
                showSeason();
                setState(4);
                break;
            case 5:
                setButtonPressed(yearButton);
                showYear();
                setState(5);
                break;
        }
    }

    private void notifyDateTextClicked() {
        if (listener != null) {
            listener.onDateTextClicked(dateTime, dateType);
        }
    }

    /**
     * Moves dateTime by one range of the current type and redraws the text; it does not notify, so
     * callers follow it with notifyDateChanged.
     */
    private void shiftDate(boolean forward) {
        // A month, quarter or year does not depend on the day, kept at most 28 so every month has it.
        if (dateType > 2 && dateTime.getDayOfMonth() > 28) dateTime = dateTime.withDayOfMonth(28);
        switch (dateType) {
            case 1: {
                long time;
                if (forward) {
                    // Steps a calendar day, so a daylight-saving change keeps the time of day.
                    time = dateTime.plusDays(1).getMillis();
                } else {
                    time = dateTime.minusDays(1).getMillis();
                }
                dateTime = new DateTime(time);

                showDay();
            }
                break;
            case 2: {
                long time;
                if (forward) {
                    // A week step is seven calendar days, so the weekday is kept and showWeek
                    // lands in the adjacent Monday-to-Sunday range.
                    time = dateTime.plusDays(7).getMillis();
                } else {
                    time = dateTime.minusDays(7).getMillis();
                }
                dateTime = new DateTime(time);

                showWeek();
            }
                break;
            case 3: {
                // Months are rebuilt field by field from year, month, day, hour and minute, with
                // January and December wrapping into the previous or next year. Example:
                // 2023-12-28 forward gives 2024-1-28.
                int month = dateTime.getMonthOfYear();

                if (forward) {
                    if (month < 12) {
                        // Keeps the day of month (at most 28, see above); seconds are dropped.
                        dateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear() + 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    } else {
                        dateTime = new DateTime(dateTime.getYear() + 1, 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    }
                } else {
                    if (month > 1) {
                        dateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    } else {
                        dateTime = new DateTime(dateTime.getYear() - 1, 12, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    }
                }

                showMonth();
            }
                break;
            // A quarter step moves three months. When that would leave the year, it jumps to
            // January of the next year or December of the previous one, which still lands in the
            // adjacent quarter. Example: November forward gives next January, quarter 1; February
            // back gives last December, quarter 4.
            case 4: {
                int month = dateTime.getMonthOfYear();

                if (forward) {
                    if (month + 3<= 12) {
                        dateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear() + 3, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    } else {
                        dateTime = new DateTime(dateTime.getYear() + 1, 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    }
                } else {
                    if (month - 3 >= 1) {
                        dateTime = new DateTime(dateTime.getYear(), dateTime.getMonthOfYear() - 3, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    } else {
                        dateTime = new DateTime(dateTime.getYear() - 1, 12, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                    }
                }

                showSeason();
            }
                break;
            case 5:
                if (forward) {
                    // A year step keeps the month and day; since the day is at most 28 here, 29
                    // February cannot occur.
                    dateTime = new DateTime(dateTime.getYear() + 1, dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                } else {
                    dateTime = new DateTime(dateTime.getYear() - 1, dateTime.getMonthOfYear(), dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());
                }

                showYear();
                break;
        }
    }

    /**
     * Resets all five buttons to gray4 on white3 first, so only the given button shows white4 on
     * blue2.
     */
    private void setButtonPressed(Button button) {
        resetButtons();

        button.setTextColor(getResources().getColor(R.color.white4));
        button.setBackgroundColor(getResources().getColor(R.color.blue2));
    }

    private void resetButtons() {
        dayButton.setTextColor(getResources().getColor(R.color.gray4));
        dayButton.setBackgroundColor(getResources().getColor(R.color.white3));

        weekButton.setTextColor(getResources().getColor(R.color.gray4));
        weekButton.setBackgroundColor(getResources().getColor(R.color.white3));

        monthButton.setTextColor(getResources().getColor(R.color.gray4));
        monthButton.setBackgroundColor(getResources().getColor(R.color.white3));

        seasonButton.setTextColor(getResources().getColor(R.color.gray4));
        seasonButton.setBackgroundColor(getResources().getColor(R.color.white3));

        yearButton.setTextColor(getResources().getColor(R.color.gray4));
        yearButton.setBackgroundColor(getResources().getColor(R.color.white3));
    }

    private void setToday() {
        // Current time in the default time zone, since DateTime(long) uses it.
        dateTime = new DateTime(System.currentTimeMillis());
    }

    public void showDay() {
        // Month and day are not zero-padded, so 5 March 2024 shows as 2024-3-5; Locale.getDefault
        // is passed for formatting the numbers.
        dateText.setText(String.format(Locale.getDefault(), "%d-%d-%d", dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth()));
    }

    public void showWeek() {
        // Joda weeks start on Monday (1), so for a Wednesday (3) the range runs from 2 calendar
        // days before to 4 days after.
        long startTime = dateTime.minusDays(dateTime.getDayOfWeek() - 1).getMillis();
        long endTime = dateTime.plusDays(7 - dateTime.getDayOfWeek()).getMillis();

        DateTime startDateTime = new DateTime(startTime);
        String start = String.format(Locale.getDefault(), "%d-%d-%d", startDateTime.getYear(), startDateTime.getMonthOfYear(), startDateTime.getDayOfMonth());

        DateTime endDateTime = new DateTime(endTime);
        String end = String.format(Locale.getDefault(), "%d-%d-%d",  endDateTime.getYear(), endDateTime.getMonthOfYear(), endDateTime.getDayOfMonth());

        // Example: a Wednesday, 2024-3-6, shows 2024-3-4 - 2024-3-10.
        dateText.setText(String.format("%s - %s", start, end));
    }

    public void showMonth() {
        dateText.setText(String.format(Locale.getDefault(), "%d-%d", dateTime.getYear(), dateTime.getMonthOfYear()));
    }

    public void showSeason() {
        int startMonth;
        int endMonth;

        // Quarters are fixed calendar ranges, and months 1-3, 4-6, 7-9 and 10-12 each map to their
        // first and last month. Example: month 8 shows 2024-7 - 2024-9.
        if (dateTime.getMonthOfYear() < 4) {
            startMonth = 1;
            endMonth = 3;
        } else if (dateTime.getMonthOfYear() < 7) {
            startMonth = 4;
            endMonth = 6;
        } else if (dateTime.getMonthOfYear() < 10) {
            startMonth = 7;
            endMonth = 9;
        } else {
            startMonth = 10;
            endMonth = 12;
        }

        String start = String.format(Locale.getDefault(), "%d-%d", dateTime.getYear(), startMonth);
        String end = String.format(Locale.getDefault(), "%d-%d", dateTime.getYear(), endMonth);

        dateText.setText(String.format("%s - %s", start, end));
    }

    public void showYear() {
        dateText.setText(String.format(Locale.getDefault(), "%d", dateTime.getYear()));
    }

    public void setDateButtonVisibility(boolean visible) {
        if (visible) {
            buttonLayout.setVisibility(VISIBLE);
        } else {
            // GONE hides the row of five type buttons and frees its space; the stored type stays
            // as it is.
            buttonLayout.setVisibility(GONE);
        }
    }

    /**
     * Only stores the type code; the callers set the highlight and text.
     */
    private void setState(int type) {
        dateType = type;
    }
}
