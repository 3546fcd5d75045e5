/*
 * Per index, gives a name, a value text, a bar colour and a bar scale; getCount reports how many
 * indexes there are.
 */
package com.pelribex.system.boss.view.data;

public interface MeasureSource {

    String getName(final int index);

    String getValueText(final int index);

    int getBarColor(final int index);

    int getCount();

    float getBarScale(final int index);
}
