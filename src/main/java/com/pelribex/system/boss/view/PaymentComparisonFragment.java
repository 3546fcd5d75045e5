/*
 * Shows three-way payment comparisons as bar charts in tabbed child pages. onRefresh sends one
 * request, only when user info exists, and handleResult turns each returned PaymentComparison into
 * a TimeSeriesData. Each one holds three raw values for day, month and year, their scales against
 * the group maximum, and a color per rank. Results go into mChartData, every loadedFlags entry is
 * set, and the child page at the current pager index is told to loadData. Pages read entries
 * through getChartData and track state through isLoaded and setLoaded, while onDestroy cancels the
 * stored request.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.AccountUtil;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.http.model.PaymentComparison;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.pelribex.system.boss.view.data.TimeSeriesData;

import java.util.ArrayList;
import java.util.Arrays;

import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 收款情况比对
 *
 */
public class PaymentComparisonFragment extends TabbedFragment {
    /**
     * Filled by handleResult with one entry per returned comparison, in response order, so
     * getChartData(i) returns the entry built from the i-th comparison.
     */
    private ArrayList<TimeSeriesData> mChartData = new ArrayList<>();
    /**
     * One flag per tab, sized from functionIds in onViewCreated; it is null until then, so isLoaded and
     * setLoaded must not run earlier.
     */
    private boolean loadedFlags[];
    /**
     * Holds the subscription from the latest onRefresh so onDestroy can cancel it; it stays null
     * if no request was ever sent.
     */
    private Subscription subscription;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_title_finance_4));
        setDateButtonVisible(false);

        // Allocated fresh on each onViewCreated, so all flags start false and any earlier load
        // state is discarded.
        loadedFlags = new boolean[functionIds.size()];
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer that comes after this is dropped.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onRefresh() {
        // The request is built even when AccountUtil returns no user info; it is only sent when
        // user info exists, and otherwise onRefresh does nothing further.
        final MainRequest request = buildRequest();
        if (AccountUtil.getUserInfo(getContext()) != null) {
            String reqJson = GsonUtils.toJson(request);
            Logger.json(reqJson);
            // The call runs on the io scheduler and its callbacks run on the Android main thread,
            // where the child fragment manager and the pager are touched.
            subscription = GlztClient.getInstance(getBasePath()).getService().queryBusinessIndicators(reqJson, getUserCode())
                    .subscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<ArrayList<PaymentComparison>>() {
                        // Completion needs no work; all UI updates happen in onNext or onError.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.toString());
                            // The child page is found by the "android:switcher:<pager id>:<index>"
                            // tag. It is null if that page has not been created (it then loads
                            // when created).
                            String tag = "android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem();
                            ComparisonFragment fragment = (ComparisonFragment) getChildFragmentManager().findFragmentByTag(tag);
                            if (fragment != null) {
                                // On error only the current page is marked loaded and
                                // setNeedRefresh is not cleared; mChartData is untouched, so
                                // getChartData still returns the previous result, or null if there
                                // was none.
                                setLoaded(pager.getCurrentItem(), true);
                                fragment.loadData();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<PaymentComparison> values) {
                            handleResult(values);
                        }

                        // Builds chart data from a successful response. The need-refresh flag is
                        // cleared and every tab is marked loaded first, since this one response
                        // fills the data for all positions.
                        public void handleResult(ArrayList<PaymentComparison> comparisons) {
                            setNeedRefresh(false);

                            String tag = "android:switcher:" + R.id.view_pager + ":" + pager.getCurrentItem();
                            ComparisonFragment fragment = (ComparisonFragment) getChildFragmentManager().findFragmentByTag(tag);
                            for (int i = 0; i < loadedFlags.length; i++) {
                                loadedFlags[i] = true;
                            }
                            // Cleared before the empty check, so a null or empty response wipes
                            // earlier data and getChartData then returns null.
                            mChartData.clear();
                            // With no data the current page is still told to loadData before
                            // returning.
                            if (comparisons == null || comparisons.size() == 0) {
                                if (fragment != null) {
                                    fragment.loadData();
                                }
                                return;
                            }
                            // Each value is kept twice: once in field order for display, and once
                            // in an array that gets sorted to find the group maximum and each
                            // value's rank.
                            for (int i = 0; i < comparisons.size(); i++) {
                                // Slot order is fixed: day holds getDay, getYesterday,
                                // getLastWeekDay; month holds getMonth, getLastMonth,
                                // getLastYearMonth; year holds getYear, getLastYear,
                                // getBeforeLastYear.
                                float dayValues[] = new float[3];
                                float dayValuesSorted[] = new float[3];
                                float monthValues[] = new float[3];
                                float monthValuesSorted[] = new float[3];
                                float yearValues[] = new float[3];
                                float yearValuesSorted[] = new float[3];
                                // Null or empty strings count as 0; any other text goes through
                                // Float.parseFloat, which throws NumberFormatException for
                                // non-numeric input.
                                if (TextUtils.isEmpty(comparisons.get(i).getDay())) {
                                    dayValues[0] = 0;
                                    dayValuesSorted[0] = 0;
                                } else {
                                    dayValues[0] = Float.parseFloat(comparisons.get(i).getDay());
                                    dayValuesSorted[0] = dayValues[0];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getYesterday())) {
                                    dayValues[1] = 0;
                                    dayValuesSorted[1] = 0;
                                } else {
                                    dayValues[1] = Float.parseFloat(comparisons.get(i).getYesterday());
                                    dayValuesSorted[1] = dayValues[1];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getLastWeekDay())) {
                                    dayValues[2] = 0;
                                    dayValuesSorted[2] = 0;
                                } else {
                                    dayValues[2] = Float.parseFloat(comparisons.get(i).getLastWeekDay());
                                    dayValuesSorted[2] = dayValues[2];
                                }
                                // An ascending sort puts the largest value at index 2.
                                Arrays.sort(dayValuesSorted);
                                // The largest of the three is the divisor for the day scales; the
                                // month and year steps below repeat this pattern.
                                float dayMax = dayValuesSorted[2] == 0 ? 1 : dayValuesSorted[2];
                                if (TextUtils.isEmpty(comparisons.get(i).getMonth())) {
                                    monthValues[0] = 0;
                                    monthValuesSorted[0] = 0;
                                } else {
                                    monthValues[0] = Float.parseFloat(comparisons.get(i).getMonth());
                                    monthValuesSorted[0] = monthValues[0];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getLastMonth())) {
                                    monthValues[1] = 0;
                                    monthValuesSorted[1] = 0;

                                } else {
                                    monthValues[1] = Float.parseFloat(comparisons.get(i).getLastMonth());
                                    monthValuesSorted[1] = monthValues[1];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getLastYearMonth())) {
                                    monthValues[2] = 0;
                                    monthValuesSorted[2] = 0;
                                } else {
                                    monthValues[2] = Float.parseFloat(comparisons.get(i).getLastYearMonth());
                                    monthValuesSorted[2] = monthValues[2];
                                }
                                Arrays.sort(monthValuesSorted);
                                // Month and year use the same zero-to-1 rule; month values 0, 0
                                // and 40 give a maximum of 40 and scales 0, 0 and 1.
                                float monthMax = monthValuesSorted[2] == 0 ? 1 : monthValuesSorted[2];
                                if (TextUtils.isEmpty(comparisons.get(i).getYear())) {
                                    yearValues[0] = 0;
                                    yearValuesSorted[0] = 0;
                                } else {
                                    yearValues[0] = Float.parseFloat(comparisons.get(i).getYear());
                                    yearValuesSorted[0] = yearValues[0];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getLastYear())) {
                                    yearValues[1] = 0;
                                    yearValuesSorted[1] = 0;
                                } else {
                                    yearValues[1] = Float.parseFloat(comparisons.get(i).getLastYear());
                                    yearValuesSorted[1] = yearValues[1];
                                }
                                if (TextUtils.isEmpty(comparisons.get(i).getBeforeLastYear())) {
                                    yearValues[2] = 0;
                                    yearValuesSorted[2] = 0;
                                } else {
                                    yearValues[2] = Float.parseFloat(comparisons.get(i).getBeforeLastYear());
                                    yearValuesSorted[2] = yearValues[2];
                                }
                                Arrays.sort(yearValuesSorted);
                                float yearMax = yearValuesSorted[2] == 0 ? 1 : yearValuesSorted[2];
                                TimeSeriesData data = new TimeSeriesData();
                                data.setDayValues(new float[]{dayValues[0], dayValues[1], dayValues[2]});
                                // Each bar is its value divided by the group maximum. Values 50,
                                // 100 and 25 give scales 0.5, 1 and 0.25. If all three are 0, the
                                // maximum is taken as 1, so each scale is 0.
                                data.setDayScales(new float[]{dayValues[0] / dayMax, dayValues[1] / dayMax, dayValues[2] / dayMax});
                                // Colors follow rank within the group via resolveColor: day values
                                // 50, 100 and 25 sort to 25, 50, 100, so the colors use indexes 1,
                                // 2 and 0.
                                data.setDayColors(new int[]{
                                        resolveColor(dayValues[0], dayValuesSorted), // 本日
                                        resolveColor(dayValues[1], dayValuesSorted), // 昨天
                                        resolveColor(dayValues[2], dayValuesSorted)  // 上周
                                });
                                data.setMonthValues(new float[]{monthValues[0], monthValues[1], monthValues[2]});
                                data.setMonthScales(new float[]{monthValues[0] / monthMax, monthValues[1] / monthMax, monthValues[2] / monthMax});
                                data.setMonthColors(new int[]{
                                        resolveColor(monthValues[0], monthValuesSorted),
                                        resolveColor(monthValues[1], monthValuesSorted),
                                        resolveColor(monthValues[2], monthValuesSorted)
                                });
                                data.setYearValues(new float[]{yearValues[0], yearValues[1], yearValues[2]});
                                data.setYearScales(new float[]{yearValues[0] / yearMax, yearValues[1] / yearMax, yearValues[2] / yearMax});
                                data.setYearColors(new int[]{
                                        resolveColor(yearValues[0], yearValuesSorted),
                                        resolveColor(yearValues[1], yearValuesSorted),
                                        resolveColor(yearValues[2], yearValuesSorted)
                                });
                                mChartData.add(data);
                            }
                            // Only the page at the current pager index is notified, after every
                            // entry is built.
                            if (fragment != null) {
                                fragment.loadData();
                            }
                        }
                    });
        }
    }

    @Override
    protected Fragment createFragment(int position) {
        // Each page gets this fragment's own tag and its tab index.
        return ComparisonFragment.newInstance(getTag(), position);
    }

    public boolean isLoaded(int position) {
        // Throws if the position is beyond the number of tabs, or if called before
        // onViewCreated.
        return loadedFlags[position];
    }

    /**
     * Same bounds as isLoaded; each successful response sets every flag to true, while an error
     * sets only the current one.
     */
    public void setLoaded(int position, boolean flag) {
        loadedFlags[position] = flag;
    }

    public TimeSeriesData getChartData(int position) {
        // Returns null while there is no data; otherwise a position at or past the number of
        // returned comparisons throws IndexOutOfBoundsException.
        if (mChartData != null && mChartData.size() != 0) {
            return mChartData.get(position);
        } else {
            return null;
        }
    }

    /**
     * Maps a value to a color by its rank in the ascending array: the smallest gives
     * MaterialColorMapper index 0, the middle 1, the largest 2. Ties take the first matching rank,
     * so 30, 30 and 10 give 1, 1 and 0. Index 12 is used only when the value equals no entry,
     * which for arrays built in handleResult happens for NaN.
     */
    private int resolveColor(float value, float values[]) {
        if (value == values[0]) return getResources().getColor(MaterialColorMapper.getColorResId(0));
        else if (value == values[1]) return getResources().getColor(MaterialColorMapper.getColorResId(1));
        else if (value == values[2]) return getResources().getColor(MaterialColorMapper.getColorResId(2));
        else return getResources().getColor(MaterialColorMapper.getColorResId(12));
    }
}
