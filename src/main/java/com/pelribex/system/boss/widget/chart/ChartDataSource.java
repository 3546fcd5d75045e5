package com.pelribex.system.boss.widget.chart;

/**
 * The three parallel arrays of one pie chart: slice i has labels[i], values[i] and colors[i].
 * Slots may hold a null label and a 0 value; those slices are not drawn.
 */
public class ChartDataSource {
    private final String[] labels;
    private final double[] values;
    private final int[] colors;

    public ChartDataSource(String[] labels, double[] values, int[] colors) {
        this.labels = labels;
        this.values = values;
        this.colors = colors;
    }

    public String[] getLabels() {
        return labels;
    }

    public double[] getValues() {
        return values;
    }

    public int[] getColors() {
        return colors;
    }
}
