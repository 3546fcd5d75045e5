package com.pelribex.system.boss.view.data;

/**
 * Has the same selection contract as SelectionModel, plus an expanded state for each index.
 */
public interface ExpandableSelectionModel {

    String getLabel(final int index);

    int getSelectedCount();

    boolean isSelected(final int index);

    boolean isEnabled(final int index);

    void toggle(final int index);

    boolean isExpanded(final int index);
}
