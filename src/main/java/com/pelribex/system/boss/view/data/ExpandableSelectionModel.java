/*
 * Per index, gives a label, option, checked and active flags; toggle acts on one index and
 * getCount reports how many.
 */
package com.pelribex.system.boss.view.data;

public interface ExpandableSelectionModel {

    String getLabel(final int index);

    int getCount();

    boolean isOption(final int index);

    boolean isChecked(final int index);

    void toggle(final int index);

    boolean isActive(final int index);
}
