package com.pelribex.system.boss.view.data;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Supplies the rows of the finance list by position: labels, figures, chart data, bar scales and
 * colours. getEntryCount bounds the position arguments.
 */
public interface ChartDataProvider {

    void showChart(LineChart chart);

    String getLabel(final int position);

    String getTurnover(final int position);

    String getTraffic(final int position);

    String getSpend(final int position);

    String getRankName(final int position);

    String getRankValue(final int position);
    
    int getEntryCount();

    com.github.mikephil.charting.data.LineData getDataSet(final int position);
    
    float getBarScale(final int position);
    
    int getBarColor(final int position);
    
    int getViewType(final int index);
    
    int getBackgroundColor(final int position);
}
