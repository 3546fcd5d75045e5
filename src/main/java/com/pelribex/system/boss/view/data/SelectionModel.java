package com.pelribex.system.boss.view.data;

/**
 * Per-index selection state. toggle flips one entry, and getSelectedCount reports the total.
 */
public interface SelectionModel {

    String getLabel(final int index);

    int getSelectedCount();

    boolean isSelected(final int index);

    boolean isEnabled(final int index);

    void toggle(final int index);

}
