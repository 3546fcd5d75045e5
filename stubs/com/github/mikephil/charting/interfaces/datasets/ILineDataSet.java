// Stand-in for MPAndroidChart 2.x ILineDataSet: what a line chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface ILineDataSet {
    String getLabel();

    List<Entry> getYVals();

    ValueFormatter getValueFormatter();

    boolean isDrawValuesEnabled();

    float getValueTextSize();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();
}
