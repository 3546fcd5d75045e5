package com.pelribex.system.boss.view.data;

/**
 * A per-index measure source. Valid indexes run from 0 to getCount() minus 1.
 */
public interface MeasureSource {

    String getName2(final int index);

    String getTag(final int index);

    int getColor2(final int index);

    int getCount();

    float getWeight(final int index);
}
