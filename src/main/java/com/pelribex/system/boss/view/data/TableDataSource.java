/*
 * Per index, gives a title, a percentage and a sales figure as text, plus a double bar scale and
 * an int bar colour.
 */
package com.pelribex.system.boss.view.data;

public interface TableDataSource {
    int getCount();

    String getTitle(final int index);

    String getPercentage(final int index);

    String getSales(final int index);

    double getBarScale(final int index);
    
    int getBarColor(final int index);
}
