package com.pelribex.system.boss.view.data;

/**
 * An item list source. Valid indexes run from 0 to getCount() minus 1.
 */
public interface ItemDataSource {
    int getCount();

    String getName(final int index);

    String getNumber(final int index);

    String getAmount(final int index);

    String getReceived(final int index);

    String getPercentage(final int index);

    int getBackgroundColor(final int index);
}
