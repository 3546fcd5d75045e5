package com.pelribex.system.boss.view.data;

/**
 * Each index carries a start and end pair plus a flag, text and hint.
 */
public interface IndexedDataSource {
    int getCount();

    int getStart(final int index);

    int getEnd(final int index);

    int getFlag(final int index);

    String getItemText(final int index);

    String getHint(final int index);
}
