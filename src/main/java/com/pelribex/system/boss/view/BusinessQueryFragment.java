/*
 * Shows business statistics for a chosen date range: three summary figures and two line charts,
 * one for turnover and one for customer traffic. onCreateView and initViews bind the views, fill
 * both date fields with the selected date and give this fragment to ChartAdapter as its data
 * source. Picking a date writes it into the tapped field. refreshIfRangeValid then checks the
 * range and calls onRefresh, which merges the host's MainRequest filters with the two dates and
 * posts them as JSON. On a result it fills the summary texts and rebuilds chartDataSets, which the
 * adapter reads by position alongside chartTitles.
 */
package com.pelribex.system.boss.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.orhanobut.logger.Logger;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.http.GlztClient;
import com.pelribex.system.boss.http.model.BusinessStatisticsQuery;
import com.pelribex.system.boss.http.model.BusinessStatisticsTraffic;
import com.pelribex.system.boss.http.model.BusinessStatisticsTurnover;
import com.pelribex.system.boss.http.model.BusinssQueryRequest;
import com.pelribex.system.boss.http.model.MainRequest;
import com.pelribex.system.boss.util.GsonUtils;
import com.pelribex.system.boss.util.NumberFormatter;
import com.pelribex.system.boss.view.adapter.ChartAdapter;
import com.pelribex.system.boss.widget.GLZTCPickerView;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The host must be MainActivity, because onRefresh, showChart and isRangeValid all cast
 * getActivity() to it.
 */
public class BusinessQueryFragment extends BaseMainFragment implements ChartAdapter.ChartDataSource {

    private EditText startDateEdit;
    private EditText endDateEdit;
    private RecyclerView recyclerView;
    private ChartAdapter adapter;
    /**
     * Cleared and refilled on every response, so it never grows past the two entries that
     * chartTitles labels; it stays empty until the first response arrives, which keeps getCount at
     * zero.
     */
    private List<LineData> chartDataSets = new ArrayList<>();
    private String[] chartTitles = {"营业额走势", "客流量走势"};

    private TextView turnoverText;
    private TextView passengerText;
    private TextView consumptionText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // With attachToRoot true, inflate returns the content layout itself, so the lookups below
        // search inside it; the base fragment's own view is what gets returned.
        View root = inflater.inflate(R.layout.fragment_business_query, getContentLayout(), true);
        startDateEdit = (EditText) root.findViewById(R.id.edt_query_start);
        endDateEdit = (EditText) root.findViewById(R.id.edt_query_end);
        recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);

        turnoverText = (TextView) root.findViewById(R.id.tv_query_turnover);
        passengerText = (TextView) root.findViewById(R.id.tv_query_passenger);
        consumptionText = (TextView) root.findViewById(R.id.tv_query_consumption);

        return superView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.main_title_finance_query));
        setDateVisible(false);
        setDateButtonVisible(false);
        // Runs after onCreateView has bound the fields, which initViews reads and writes.
        initViews();
    }

    @Override
    public void onRefresh() {
        // Copies the account, area, brand, merchant and group filters from the host's shared
        // request, so the query follows the main screen's selection; only the dates come from this
        // screen.
        MainRequest request = ((MainActivity) getActivity()).getMainRequest();
        BusinssQueryRequest businssRequest = new BusinssQueryRequest();
        businssRequest.setAccount(request.getAccount());
        businssRequest.setAreaIds(request.getAreaIds());
        businssRequest.setBrandIds(request.getBrandIds());
        businssRequest.setMerchantIds(request.getMerchantIds());
        businssRequest.setGroupId(request.getGroupId());
        businssRequest.setStartDate(startDateEdit.getText().toString());
        businssRequest.setEndDate(endDateEdit.getText().toString());
        String json = GsonUtils.toJson(businssRequest);
        Logger.json(json);
        // The request runs on the io scheduler and results are delivered on the scheduler supplied
        // by AndroidSchedulers.mainThread(), so onNext may touch views.
        GlztClient
                .getInstance(getBasePath())
                .getService()
                .queryBusinessIntervalSurvey(json, getUserCode())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BusinessStatisticsQuery>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the summary texts and charts keep their
                        // previous contents.
                        Log.i("TAGS","onError "+e.getMessage());
                    }

                    @Override
                    public void onNext(BusinessStatisticsQuery model) {
                        // The "0" fallbacks apply only when the string form is empty; turnover is
                        // formatted without such a check.
                        String flow = String.valueOf(model.getInfo().getFlow());
                        String consuming = String.valueOf(model.getInfo().getPersonConsume());
                        turnoverText.setText(NumberFormatter.formatNumber(model.getInfo().getTurnover()));
                        passengerText.setText(TextUtils.isEmpty(flow) ? "0" : flow);
                        consumptionText.setText(TextUtils.isEmpty(consuming) ? "0" : NumberFormatter.formatNumber(consuming));

                        chartDataSets.clear();
                        // Order matters: renderTurnoverTrend must add its data set before
                        // renderTrafficTrend so index 0 is turnover and index 1 is traffic.
                        renderTurnoverTrend(model);
                        renderTrafficTrend(model);
                        // Makes the RecyclerView re-read getCount and getLineData, which now
                        // return the two fresh data sets.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getCount() {
        return chartDataSets.size();
    }

    @Override
    public String getLabel(int position) {
        // position comes from the adapter and stays below getCount, which is at most two, the
        // length of chartTitles.
        return chartTitles[position];
    }

    @Override
    public LineData getLineData(int position) {
        return chartDataSets.get(position);
    }

    /**
     * Expands a chart into the host activity's popup.
     */
    @Override
    public void showChart(LineChart chart) {
        ((MainActivity) getActivity()).showChartPopup(chart);
    }

    private void initViews() {
        // Both fields start on the same day, a zero-day range that isRangeValid accepts.
        String selectedDate = getSelectedDate().toString("yyyy-MM-dd");
        startDateEdit.setText(selectedDate);
        endDateEdit.setText(selectedDate);
        adapter = new ChartAdapter();
        adapter.setDataSource(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        startDateEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(v);
            }
        });
        endDateEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });
    }

    private void renderTurnoverTrend(BusinessStatisticsQuery model) {
        final List<String> turnoverXVals = new ArrayList<>();

        // With no scheduler, the map, toList and subscribe run synchronously on this thread, so
        // the data set is already added when this method returns; toList emits once even for an
        // empty trend, which gives a data set with no entries.
        Observable.from(model.getTurnoverTrend())
                .map(new Func1<BusinessStatisticsTurnover, Entry>() {
                    @Override
                    public Entry call(BusinessStatisticsTurnover object) {
                        return buildTurnoverEntry(turnoverXVals, object);
                    }
                })
                .toList()
                .subscribe(new Action1<List<Entry>>() {
                    @Override
                    public void call(List<Entry> turnoverYVals) {
                        addTurnoverDataSet(turnoverXVals, turnoverYVals);
                    }
                });
    }

    /**
     * Each entry's x index is the position of the label just added: the first day gets index 0 and
     * the third gets index 2, so points line up with the axis labels. A non-numeric turnover
     * string makes Float.parseFloat throw NumberFormatException.
     */
    private Entry buildTurnoverEntry(List<String> turnoverXVals, BusinessStatisticsTurnover object) {
        turnoverXVals.add(formatDay(object.getDay()));
        float value = Float.parseFloat(object.getTurnover());
        return new Entry(value, turnoverXVals.size() - 1);
    }

    final void addTurnoverDataSet(List<String> turnoverDays, List<Entry> turnoverYVals) {
        LineDataSet turnoverDataSet = new LineDataSet(turnoverYVals, "营业额(元)");
        turnoverDataSet.setValueFormatter(new ZeroHidingFormatter());
        // The day labels and entries built together in renderTurnoverTrend go into one LineData,
        // so labels and x indexes share positions.
        chartDataSets.add(new LineData(turnoverDays, turnoverDataSet));
    }

    /**
     * Builds the traffic chart the same way as renderTurnoverTrend, using the flow trend.
     */
    private void renderTrafficTrend(BusinessStatisticsQuery model) {
        final List<String> trafficXVals = new ArrayList<>();

        Observable.from(model.getFlowTrend())
                .map(new Func1<BusinessStatisticsTraffic, Entry>() {
                    @Override
                    public Entry call(BusinessStatisticsTraffic object) {
                        return buildTrafficEntry(trafficXVals, object);
                    }
                })
                .toList()
                .subscribe(new Action1<List<Entry>>() {
                    @Override
                    public void call(List<Entry> trafficYVals) {
                        addTrafficDataSet(trafficXVals, trafficYVals);
                    }
                });
    }

    /**
     * Uses the same indexing as buildTurnoverEntry, with the traffic string parsed as a float, so
     * a count of 12 is plotted as 12.0.
     */
    Entry buildTrafficEntry(List<String> trafficXVals, BusinessStatisticsTraffic object) {
        trafficXVals.add(formatDay(object.getDay()));
        float value = Float.parseFloat(object.getTraffic());
        return new Entry(value, trafficXVals.size() - 1);
    }

    void addTrafficDataSet(List<String> trafficDays, List<Entry> trafficYVals) {
        LineDataSet trafficDataSet = new LineDataSet(trafficYVals, "客流量(人)");
        trafficDataSet.setValueFormatter(new ZeroHidingFormatter());
        chartDataSets.add(new LineData(trafficDays, trafficDataSet));
    }


    /**
     * Blanks the label of any zero point and prints the others with String.valueOf, so 0 shows
     * nothing, 12.5 shows "12.5" and 3 shows "3.0".
     */
    private class ZeroHidingFormatter implements ValueFormatter {
        @Override
        public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
            return value == 0 ? "" : String.valueOf(value);
        }
    }

    private void refreshIfRangeValid() {
        // Parses the text as an ISO date at the start of the day; initViews and onDatePicked write
        // both fields only in yyyy-MM-dd form.
        DateTime start = new DateTime(startDateEdit.getText().toString());
        DateTime end = new DateTime(endDateEdit.getText().toString());

        if (isRangeValid(start, end)) {
            onRefresh();
        }
    }

    private void showDatePicker(View v) {
        // The picker opens at the fragment's selected date, not at the date already in the tapped
        // field.
        GLZTCPickerView pickerView = new GLZTCPickerView(getContext(),
                GLZTCPickerView.Type.YEAR_MONTH_DAY,
                getSelectedDate().getYear(),
                getSelectedDate().getMonthOfYear(),
                getSelectedDate().getDayOfMonth());
        // The tapped field is captured so the picked date goes back into that same field.
        pickerView.setOnTimeSelectListener((type, year, month, day) -> onDatePicked(v, type, year, month, day));
        pickerView.show();
    }

    final void onDatePicked(View view, GLZTCPickerView.Type type, int year, int month, int day) {
        // Midnight of the picked day; the picker type argument is not used.
        DateTime date = new DateTime(year, month, day, 0, 0);
        ((EditText) view).setText(date.toString("yyyy-MM-dd"));
        // The field keeps the picked date even when the range is rejected; only the refresh is
        // skipped.
        refreshIfRangeValid();
    }

    // The end date must not precede the start date and the range may span at most 30 days
    private boolean isRangeValid(DateTime start, DateTime end) {
        // Counts whole days from start to end: equal dates give 0 and pass, an end one day before
        // the start gives -1 and is rejected, 30 days apart is accepted and 31 is over the limit.
        Period period = new Period(start, end, PeriodType.days());
        Logger.d(period.getDays() + "");
        if (period.getDays() < 0) {
            ((MainActivity) getActivity()).showToast("结束时间不能小于开始时间");
            return false;
        } else if (period.getDays() > 30) {
            ((MainActivity) getActivity()).showToast("最多可查看30天数据");
            return false;
        } else {
            return true;
        }
    }


    private String formatDay(String day) {
        // Turns a day string into the short month-day label used on the chart's x axis.
        return new DateTime(day).toString("MM-dd");
    }


}
