// Stand-in for Android-PickerView 2.x OnItemSelectedListener: told the index a wheel settled on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
