package com.pelribex.system.boss.view.data;

/**
 * Per-index selection state. toggle flips one entry, and getCount reports the total.
 */
public interface SelectionModel {

    String getLabel(final int index);

    int getCount();

    boolean isSubtitle(final int index);

    boolean isChecked(final int index);

    void toggle(final int index);

}
