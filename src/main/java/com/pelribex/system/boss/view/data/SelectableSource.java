package com.pelribex.system.boss.view.data;

/**
 * Rows are opened and deleted by index through separate open and delete calls.
 */
public interface SelectableSource {

    int getCount();

    String getItemTitle(final int index);

    void open(final int index);

    void delete(final int index);
}
