package com.pelribex.system.boss.view.data;

/**
 * An item list source. Valid indexes run from 0 to getCount() minus 1, and getLevel gives each
 * item's background colour.
 */
public interface ItemDataSource {
    int getCount();

    String getName3(final int index);

    String getValue(final int index);

    String getItemUnit(final int index);

    String getDisplay(final int index);

    String getCode(final int index);

    int getLevel(final int index);
}
