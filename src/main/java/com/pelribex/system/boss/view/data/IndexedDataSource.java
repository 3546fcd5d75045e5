package com.pelribex.system.boss.view.data;

/**
 * Each index carries the position of its section's header (getStart), its row type (getEnd: 0 for
 * a header, 1 for content), a background colour (getFlag), a text and a hint.
 */
public interface IndexedDataSource {
    int getCount();

    int getStart(final int index);

    int getEnd(final int index);

    int getFlag(final int index);

    String getItemText(final int index);

    String getHint(final int index);
}
