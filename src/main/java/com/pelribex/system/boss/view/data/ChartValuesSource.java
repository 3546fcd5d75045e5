/*
 * Gives, for a period argument, a label, a header, a footer and arrays of labels, values, scales
 * and colours; getSize takes no period.
 */
package com.pelribex.system.boss.view.data;

public interface ChartValuesSource {

    String getLabel(final int period);

    String[] getLabels(final int period);

    float[] getValues(final int period);

    float[] getScales(final int period);

    int getSize();

    int[] getColors(final int period);

    String getHeader(final int period);

    String getFooter(final int period);
}
