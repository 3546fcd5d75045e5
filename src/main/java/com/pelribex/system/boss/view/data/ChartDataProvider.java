package com.pelribex.system.boss.view.data;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Supplies a LineChart with labels, values and colours for one period. getEntryCount bounds the
 * period and index arguments.
 */
public interface ChartDataProvider {

    void setChart(LineChart chart);

    String getLabel(final int period);

    String getSubLabel(final int period);

    String getValueText(final int period);

    String getUnit(final int period);

    String getDescription(final int period);

    String getFooter(final int period);
    
    int getEntryCount();

    com.github.mikephil.charting.data.LineData getDataSet(final int period);
    
    float getBarScale(final int period);
    
    int getMaxValue(final int period);
    
    int getColorAt(final int index);
    
    int getTextColor(final int period);
}
