package com.pelribex.system.boss.view.data;

import com.pelribex.system.boss.widget.chart.ChartDataSource;

/**
 * Supplies an item count and the chart style.
 */
public interface SettingsProvider {

    int getCount();

    ChartDataSource getStyle();
}
