package com.pelribex.system.boss.view.data;

/**
 * Each index carries the position of its section's header (getHeaderIndex), its row type (getViewType: 0 for
 * a header, 1 for content), a background colour (getBackgroundColor), a text and its content.
 */
public interface IndexedDataSource {
    int getCount();

    int getHeaderIndex(final int index);

    int getViewType(final int index);

    int getBackgroundColor(final int index);

    String getItemText(final int index);

    String getContent(final int index);
}
