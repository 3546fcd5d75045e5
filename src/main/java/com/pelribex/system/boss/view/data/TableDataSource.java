package com.pelribex.system.boss.view.data;

/**
 * A row-based table source. Indexes run from 0 to getCount() minus 1.
 */
public interface TableDataSource {
    int getCount();

    String getTitle(final int index);

    String getSubtitle(final int index);

    String getDate(final int index);

    double getAmount(final int index);
    
    int getState(final int index);
}
