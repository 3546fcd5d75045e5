package com.pelribex.system.boss.view.data;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Supplies the rows of the finance list by position: labels, figures, chart data, bar scales and
 * colours. getEntryCount bounds the position arguments.
 */
public interface ChartDataProvider {

    void setChart(LineChart chart);

    String getLabel(final int position);

    String getSubLabel(final int position);

    String getValueText(final int position);

    String getUnit(final int position);

    String getDescription(final int position);

    String getFooter(final int position);
    
    int getEntryCount();

    com.github.mikephil.charting.data.LineData getDataSet(final int position);
    
    float getBarScale(final int position);
    
    int getMaxValue(final int position);
    
    int getColorAt(final int index);
    
    int getTextColor(final int position);
}
