// Stand-in for Android-PickerView 2.x WheelAdapter: the items a wheel shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);
}
