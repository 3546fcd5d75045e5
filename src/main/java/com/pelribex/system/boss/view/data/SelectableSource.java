package com.pelribex.system.boss.view.data;

/**
 * Selection is driven by index through separate select and deselect calls.
 */
public interface SelectableSource {

    int getCount();

    String getItemTitle(final int index);

    void select(final int index);

    void deselect(final int index);
}
