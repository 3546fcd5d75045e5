/*
 * Shows a business overview: a date header, four period rows with turnover, traffic and spend, two
 * line charts, then a ranked list with bars. The fragment itself is the ChartDataProvider for a
 * single FinanceAdapter, which asks it per position for view type, labels, values and chart data.
 * onRefresh fetches BusinessStatistics for today, stores it in statistics and rebuilds the rank
 * rows in items, and every getter reads only those two fields. Positions 0 to 7 are fixed rows,
 * and position 8 onward maps to items index position minus 8.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.BusinessStatistics;
import com.pelribex.system.boss.http.model.BusinessStatisticsRank;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.pelribex.system.boss.view.adapter.FinanceAdapter;
import com.pelribex.system.boss.view.data.ChartDataProvider;
import com.pelribex.system.boss.view.data.NamedValue;
import com.pelribex.system.boss.widget.GLZTCPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.schedulers.Schedulers;

public class FinanceFragment extends BaseMainFragment implements ChartDataProvider {

    // UI references.
    private GLZTCPullToRefreshView refreshLayout;

    /**
     * Stays null until the first successful response. Until then the value getters return empty
     * text and getDataSet returns null.
     */
    private BusinessStatistics statistics;
    private FinanceAdapter adapter;

    /**
     * Rank rows derived from statistics by buildRankItems. Index 0 appears at adapter position 8.
     */
    private ArrayList<NamedValue> items = new ArrayList<>();

    public FinanceFragment() {
        super();
    }

    @Nullable
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = super.onCreateView(inflater, container, savedInstanceState);

        final View contentView = inflater.inflate(R.layout.fragment_finance_1, getContentLayout(), true);

        refreshLayout = (GLZTCPullToRefreshView) contentView.findViewById(R.id.pull_to_refresh);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(getContext()));

        adapter = new FinanceAdapter();
        // The adapter reads all of its content through the provider methods below, so this link
        // must exist before any refresh notifies it.
        adapter.setDataSource(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.main_title_finance_1));

        // onRefresh always requests today's date and never a chosen one.
        setDateVisible(false);
    }

    @Override
    public void onRefresh() {

        final MainRequest request = buildRequest();
        // Replaces whatever date buildRequest set with today's date in yyyy-MM-dd form.
        request.setDate(new DateTime().toString("yyyy-MM-dd"));
        final String JSONString = GsonUtils.toJson(request);

        Logger.json(JSONString);
        GlztClient.getInstance(getBasePath()).getService()
                .queryBusinessSurvey(JSONString, getUserCode())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.toString());
                        // On failure the previous statistics and rank rows stay on screen, and
                        // only the spinner stops.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object data) {
                        showStatistics((BusinessStatistics) data);
                    }

                    private void showStatistics(BusinessStatistics data) {
                        setNeedRefresh(false);

                        // The new statistics must be stored before buildRankItems runs, because it
                        // reads the rank list from this field.
                        statistics = data;
                        // Clearing first stops ranks from a previous refresh from piling up, since
                        // buildRankItems only appends.
                        items.clear();

                        buildRankItems();
                        adapter.notifyDataSetChanged();

                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public int getEntryCount() {
        // Eight fixed rows plus one row per rank, so three ranks give 11 entries.
        return 8 + items.size();
    }

    @Override
    public int getViewType(int position) {
        // Type map: 0 for the header, 1 for the row after it, 2 for the four period rows at
        // positions 2 to 5, 3 for the two charts at 6 and 7, and 4 for every rank row.
        int type = 0;
        switch (position) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                type = 2;
                break;
            case 6:
            case 7:
                type = 3;
                break;
            default:
                type = 4;
                break;
        }

        return type;
    }

    @Override
    public int getBackgroundColor(int position) {
        // Period rows alternate colours: today and current month get gray3, yesterday and last
        // month are transparent. Every other position returns 0.
        int color = 0;
        switch (position) {
            case 2:
            case 4:
                color = getResources().getColor(R.color.gray3);
                break;
            case 3:
            case 5:
                color = getResources().getColor(R.color.transparent);
                break;
        }

        return color;
    }

    @Override
    public String getLabel(int position) {
        // Positions without a case, which include 1 and all rank rows, return null.
        String text = null;
        switch (position) {
            case 0:
                // The header shows the device's current date, not a date taken from the response.
                text = DateTime.now().toString("yyyy年MM月dd日");
                break;
            case 2:
                text = getString(R.string.main_finance_1_today);
                break;
            case 3:
                text = getString(R.string.main_finance_1_yesterday);
                break;
            case 4:
                text = getString(R.string.main_finance_1_current_month);
                break;
            case 5:
                text = getString(R.string.main_finance_1_last_month);
                break;
            case 6:
                text = getString(R.string.main_finance_1_turnover);
                break;
            case 7:
                text = getString(R.string.main_finance_1_traffic);
                break;
        }

        return text;
    }

    @Override
    public String getTurnover(int position) {
        String text = "";
        // Positions 2 to 5 map to today, yesterday, current month and last month, and any other
        // position returns the empty string. getTraffic and getSpend use the same mapping.
        if (statistics == null) return text;

        switch (position) {
            case 2:
                text = statistics.getBusinessStatisticsInfo().getTodayTurnover();
                break;
            case 3:
                text = statistics.getBusinessStatisticsInfo().getYesterdayTurnover();
                break;
            case 4:
                text = statistics.getBusinessStatisticsInfo().getCurrentMonthTurnover();
                break;
            case 5:
                text = statistics.getBusinessStatisticsInfo().getLastMonthTurnover();
                break;
        }

        return text;
    }

    @Override
    public String getTraffic(int position) {
        String text = "";
        if (statistics == null) return text;

        switch (position) {
            case 2:
                text = statistics.getBusinessStatisticsInfo().getTodayTraffic();
                break;
            case 3:
                text = statistics.getBusinessStatisticsInfo().getYesterdayTraffic();
                break;
            case 4:
                text = statistics.getBusinessStatisticsInfo().getCurrentMonthTraffic();
                break;
            case 5:
                text = statistics.getBusinessStatisticsInfo().getLastMonthTraffic();
                break;
        }

        return text;
    }

    @Override
    public String getSpend(int position) {
        String text = "";
        if (statistics == null) return text;

        switch (position) {
            case 2:
                text = statistics.getBusinessStatisticsInfo().getTodaySpend();
                break;
            case 3:
                text = statistics.getBusinessStatisticsInfo().getYesterdaySpend();
                break;
            case 4:
                text = statistics.getBusinessStatisticsInfo().getCurrentMonthSpend();
                break;
            case 5:
                text = statistics.getBusinessStatisticsInfo().getLastMonthSpend();
                break;
        }

        return text;
    }

    @Override
    public LineData getDataSet(int position) {
        // Returns null before data arrives, when the requested series is empty, and for any
        // position other than 6 or 7.
        LineData data = null;
        if (statistics == null) return data;

        switch (position) {
            case 6: {
                if (statistics.getBusinessStatisticsTurnovers() == null ||
                        statistics.getBusinessStatisticsTurnovers().size() == 0) {
                    return null;
                }

                ArrayList<Entry> entries = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < statistics.getBusinessStatisticsTurnovers().size(); i++) {
                    // An empty turnover string is plotted as 0 rather than being parsed. Each
                    // entry's x index equals its list index, so point i lines up with the day
                    // label at index i.
                    float turnover = 0;
                    if (!TextUtils.isEmpty(statistics.getBusinessStatisticsTurnovers().get(i).getTurnover())) {
                        turnover = Float.parseFloat(statistics.getBusinessStatisticsTurnovers().get(i).getTurnover());
                    }
                    entries.add(new Entry(turnover, i));
                    labels.add(statistics.getBusinessStatisticsTurnovers().get(i).getDay());
                }
                LineDataSet dataSet = new LineDataSet(entries, "营业额(元)");
                // The formatter hides labels on zero points, including points filled in for empty
                // strings.
                dataSet.setValueFormatter(new ZeroBlankFormatter());
                data = new LineData(labels, dataSet);
            }
            break;
            case 7: {
                if (statistics.getBusinessStatisticsTraffics() == null ||
                        statistics.getBusinessStatisticsTraffics().size() == 0) {
                    return null;
                }

                ArrayList<Entry> entries = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (int i = 0; i < statistics.getBusinessStatisticsTraffics().size(); i++) {
                    // The traffic series is built the same way as turnover, with empty values
                    // plotted as 0.
                    float traffic = 0;
                    if (!TextUtils.isEmpty(statistics.getBusinessStatisticsTraffics().get(i).getTraffic())) {
                        traffic = Float.parseFloat(statistics.getBusinessStatisticsTraffics().get(i).getTraffic());
                    }
                    entries.add(new Entry(traffic, i));
                    labels.add(statistics.getBusinessStatisticsTraffics().get(i).getDay());
                }
                LineDataSet dataSet = new LineDataSet(entries, "客流量(人)");
                dataSet.setValueFormatter(new ZeroBlankFormatter());
                data = new LineData(labels, dataSet);
            }
            break;
        }

        return data;
    }

    @Override
    public String getRankName(int position) {
        // Subtracting 8 turns an adapter position into an items index. This holds only for
        // positions from 8 up, which are the view-type-4 rows. getRankValue, getBarScale and
        // getBarColor use the same offset.
        return items.get(position - 8).getName();
    }

    @Override
    public String getRankValue(int position) {
        return String.valueOf(items.get(position - 8).getValue());
    }

    @Override
    public float getBarScale(int position) {
        return items.get(position - 8).getScale();
    }

    @Override
    public int getBarColor(int position) {
        // The colour is chosen by rank index rather than adapter position, so the first rank
        // always gets the mapper's first colour.
        return getResources().getColor(MaterialColorMapper.getColorResId(position - 8));
    }

    @Override
    public void showChart(LineChart chart) {
        ((MainActivity) getActivity()).showChartPopup(chart);
    }

    /**
     * Appends one NamedValue per rank in response order, then scales each bar against the first
     * rank's turnover. It needs statistics to be set and items to be cleared beforehand, as
     * showStatistics does.
     */
    private void buildRankItems() {
        final List<BusinessStatisticsRank> businessStatisticsRanks = statistics.getBusinessStatisticsRanks();

        float[] turnovers = new float[businessStatisticsRanks.size()];
        //转成float类型
        for (int i = 0; i < businessStatisticsRanks.size(); i++) {
            if (TextUtils.isEmpty(businessStatisticsRanks.get(i).getTurnover())) {
                turnovers[i] = 0f;
            } else {
                turnovers[i] = Float.parseFloat(businessStatisticsRanks.get(i).getTurnover());
            }

            //转换成NamedValue，后面计算用
            NamedValue namedValue = new NamedValue();
            // The name is prefixed with the 1-based rank, so the first entry becomes "1/" followed
            // by its name.
            namedValue.setName((i + 1) + "/" + businessStatisticsRanks.get(i).getName());
            namedValue.setValue(turnovers[i]);
            items.add(namedValue);
        }
        //计算每个进度条长度
        if (items.size() > 0) {
            // The first rank is treated as the maximum, so turnovers 200 and 50 give scales 1 and
            // 0.25. If the first turnover is 0, every scale is 0 and no division happens.
            float max = items.get(0).getValue();
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setScale(max == 0 ? 0 : turnovers[i] / max);
            }
        }
    }

    /**
     * 控制不显示0
     **/
    private class ZeroBlankFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Uses an exact float comparison with zero. Zero returns an empty label so the chart
            // draws no text there, and any other value is returned as its raw float text, such as
            // "12.5".
            if (value == 0)
                return "";
            else
                return String.valueOf(value);
        }
    }
}
