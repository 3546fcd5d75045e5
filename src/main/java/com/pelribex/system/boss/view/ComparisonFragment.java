/*
 * Shows day, month and year comparisons for one pager position without fetching anything itself.
 * The parent PaymentComparisonFragment, found by parentTag, owns each position's time series and a
 * loaded flag; loadData takes the series and, when the flag is set, clears it and redraws. The
 * adapter reads every row through the ChartValuesSource methods, where index 0, 1 and 2 select the
 * day, month and year arrays, and pull-to-refresh is passed on to the parent.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.adapter.PeriodComparisonAdapter;
import com.pelribex.system.boss.view.data.ChartValuesSource;
import com.pelribex.system.boss.view.data.TimeSeriesData;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;

import java.util.Locale;

public class ComparisonFragment extends BaseChildFragment implements ChartValuesSource {
    private GLZTCPullToRefreshView refreshView;
    private PeriodComparisonAdapter adapter;
    /**
     * Null while the parent has no series for this position; then the value, scale and color
     * getters return null and header and footer show the invalid-data text.
     */
    private TimeSeriesData chartData;

    public static ComparisonFragment newInstance(String parent, int position) {
        ComparisonFragment f = new ComparisonFragment();
        f.setArguments(newArguments(parent, position));
        return f;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Before its view exists the page loads from onCreateView instead.
        if (getView() != null && visible) {
            loadData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child, container, false);
        ((RelativeLayout) view.findViewById(R.id.layout_main_option_view)).setVisibility(View.GONE);
        refreshView = (GLZTCPullToRefreshView) view.findViewById(R.id.pull_to_refresh);
        refreshView.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PeriodComparisonAdapter();
        adapter.setDataSource(this);
        recyclerView.setAdapter(adapter);

        loadData();
        return view;
    }


    @Override
    public void onRefresh() {
        // The fragment tagged parentTag must be a PaymentComparisonFragment, or the cast throws
        // ClassCastException.
        PaymentComparisonFragment fragment = (PaymentComparisonFragment) getActivity().getSupportFragmentManager().findFragmentByTag(parentTag);
        fragment.onRefresh();
    }

    @Override
    public void loadData() {
        PaymentComparisonFragment fragment = (PaymentComparisonFragment) getActivity().getSupportFragmentManager().findFragmentByTag(parentTag);
        // Taken on every call, even when the flag is clear, so the getters see the parent's
        // current series.
        chartData = fragment.getChartData(position);
        // The flag is a one-shot signal: the first call after the parent sets it stops the spinner
        // and redraws, and clearing it keeps later visibility changes from redrawing.
        if (fragment.isLoaded(position)) {
            fragment.setLoaded(position, false);
            refreshView.setRefreshing(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getSize() {
        // Rows 0, 1 and 2 are day, month and year; every switch below returns null or the
        // invalid-data text for any other index.
        return 3;
    }

    @Override
    public String getLabel(int index) {
        switch (index) {
            case 0:
                return "日对比";

            case 1:
                return "月对比";

            case 2:
                return "年对比";

            default:
                return null;
        }
    }

    @Override
    public String[] getLabels(int index) {
        // Legend order is current, previous, benchmark, e.g. today, yesterday, same day last week;
        // header and footer index the value arrays the same way.
        switch (index) {
            case 0:
                return new String[]{"本日", "昨日", "上周本日"};

            case 1:
                return new String[] {"本月", "上月", "上年本月"};

            case 2:
                return new String[]{"本年", "上年", "前年"};

            default:
                return null;
        }
    }

    @Override
    public float[] getValues(int index) {
        if (chartData != null) {
            switch (index) {
                case 0:
                    return chartData.getDayValues();

                case 1:
                    return chartData.getMonthValues();

                case 2:
                    return chartData.getYearValues();
            }
        }
        return null;
    }

    @Override
    public float[] getScales(int index) {
        if (chartData != null) {
            switch (index) {
                case 0:
                    return chartData.getDayScales();

                case 1:
                    return chartData.getMonthScales();

                case 2:
                    return chartData.getYearScales();
            }
        }
        return null;
    }

    @Override
    public int[] getColors(int index) {
        if (chartData != null) {
            switch (index) {
                case 0:
                    return chartData.getDayColors();

                case 1:
                    return chartData.getMonthColors();

                case 2:
                    return chartData.getYearColors();
            }
        }
        return null;
    }

    /**
     * Compares element 0 with element 1, e.g. this month against last month.
     */
    @Override
    public String getHeader(int index) {
        if (chartData == null) {
            return "环比: 无效数据";
        }
        switch (index) {
            case 0:
                return formatChange(chartData.getDayValues()[0], chartData.getDayValues()[1], "环比: ");

            case 1:
                return formatChange(chartData.getMonthValues()[0], chartData.getMonthValues()[1], "环比: ");

            case 2:
                return formatChange(chartData.getYearValues()[0], chartData.getYearValues()[1], "环比: ");

            default:
                return "环比: 无效数据";
        }
    }

    /**
     * Compares element 0 with element 2, the benchmark such as the same month last year, so each
     * values array needs three entries.
     */
    @Override
    public String getFooter(int index) {
        if (chartData == null) {
            return "同比: 无效数据";
        }
        switch (index) {
            case 0:
                return formatChange(chartData.getDayValues()[0], chartData.getDayValues()[2], "同比: ");

            case 1:
                return formatChange(chartData.getMonthValues()[0], chartData.getMonthValues()[2], "同比: ");

            case 2:
                return formatChange(chartData.getYearValues()[0], chartData.getYearValues()[2], "同比: ");

            default:
                return "同比: 无效数据";
        }
    }

    /**
     * Zero cases come first so the division never sees bench 0: both zero give the invalid-data
     * text, only today zero gives down 100%, only bench zero gives up 100%. Otherwise the change
     * is |today - bench| / bench * 100, e.g. 120 against 100 gives up 20.00% and 80 against 100
     * gives down 20.00%; equal values give 0%.
     */
    private String formatChange(float today, float bench, String prefix) {
        String str;
        if (today == 0 && bench == 0) {
            str = "无效数据";
        } else if (today == 0) {
            str = getString(R.string.down) + "100%";
        } else if (bench == 0) {
            str = getString(R.string.up) + "100%";
        } else {
            float change = Math.abs(today - bench) / bench * 100f;
            if (today - bench > 0) {
                // %.2f follows the default locale, so some devices print a comma as the decimal
                // separator.
                str = getString(R.string.up) + String.format(Locale.getDefault(), "%.2f", change) + "%";
            } else if (today - bench < 0) {
                str = getString(R.string.down) + String.format(Locale.getDefault(), "%.2f", change) + "%";
            } else {
                str = "0%";
            }
        }
        return prefix + str;
    }
}
