/*
 * Adapts a FinanceAdapter to ChartHolder's click listener: a click on a finance chart row goes to
 * the adapter's showChart, which forwards the chart to the adapter's current ChartDataProvider.
 */
package com.pelribex.system.boss.view.adapter;

import com.github.mikephil.charting.charts.LineChart;
import com.pelribex.system.boss.view.holder.ChartHolder;

final class FinanceChartBridge implements ChartHolder.ChartClickListener {
    private final FinanceAdapter adapter;

    private FinanceChartBridge(FinanceAdapter adapter) {
        this.adapter = adapter;
    }

    public static ChartHolder.ChartClickListener of(FinanceAdapter adapter) {
        return new FinanceChartBridge(adapter);
    }

    @Override
    public void onChartClick(LineChart chart) {
        adapter.showChart(chart);
    }
}
