/*
 * Adapts a ChartAdapter to ChartHolder's click listener, so a click on a chart is forwarded to the
 * adapter's showChart, which then calls the adapter's current data source.
 */
package com.pelribex.system.boss.view.adapter;

import com.github.mikephil.charting.charts.LineChart;
import com.pelribex.system.boss.view.holder.ChartHolder;

final class ChartDataSourceBridge implements ChartHolder.ChartClickListener {
    private final ChartAdapter adapter;

    private ChartDataSourceBridge(ChartAdapter adapter) {
        this.adapter = adapter;
    }

    public static ChartHolder.ChartClickListener of(ChartAdapter adapter) {
        return new ChartDataSourceBridge(adapter);
    }

    @Override
    public void onChartClick(LineChart chart) {
        adapter.showChart(chart);
    }
}
