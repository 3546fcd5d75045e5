/*
 * Shows a list of line-chart rows from a ChartDataSource, each with a label and its LineData. A
 * click on a row's chart goes from ChartHolder through a ChartDataSourceBridge into showChart,
 * which hands the chart to the data source. The adapter keeps no state besides the source, which
 * setDataSource must supply before the list lays out.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.holder.ChartHolder;

/**
 * Basic adapter for line chart.
 */
public class ChartAdapter extends RecyclerView.Adapter {
    private ChartDataSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_finance_1_chart, parent, false);

        // Each holder gets its own bridge, so a chart click is routed back through showChart to the
        // current data source.
        return new ChartHolder(itemView, ChartDataSourceBridge.of(this));
    }

    /**
     * Called by the bridge on a chart click; the data source decides what showing the chart means.
     */
    public void showChart(LineChart chart) {
        dataSource.showChart(chart);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChartHolder) holder).setTitle(dataSource.getLabel(position));
        ((ChartHolder) holder).setChartData(dataSource.getLineData(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public void setDataSource(ChartDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Contract the hosting code implements: getCount sets the row count, and the positions passed
     * to getLabel and getLineData run from zero to one below it.
     */
    public interface ChartDataSource {
        void showChart(LineChart chart);

        int getCount();

        String getLabel(int position);

        com.github.mikephil.charting.data.LineData getLineData(int position);
    }
}
