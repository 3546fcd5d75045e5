// Stand-in for MPAndroidChart 2.x LineData: the x labels and the data sets of a line chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets = new ArrayList<>();

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        this.xVals = xVals != null ? xVals : new ArrayList<String>();
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
