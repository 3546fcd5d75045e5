package com.pelribex.system.boss.view.data;

import com.pelribex.system.boss.widget.chart.ChartDataSource;

/**
 * Supplies an item count and the pie chart's labels, values and colours.
 */
public interface SettingsProvider {

    int getCount();

    ChartDataSource getChartData();
}
