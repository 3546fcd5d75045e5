/*
 * Adapts the picker library's item selection callback to GLZTCPickerView, handing each selected
 * index unchanged to onYearChanged; the private constructor leaves create as the only way to get
 * one.
 */
package com.pelribex.system.boss.widget;

// Forwards the selected picker index to the picker view.
final class PickerOptionForwarder implements com.bigkoo.pickerview.listener.OnItemSelectedListener {
    private final GLZTCPickerView pickerView;

    private PickerOptionForwarder(GLZTCPickerView pickerView) {
        this.pickerView = pickerView;
    }

    public static com.bigkoo.pickerview.listener.OnItemSelectedListener create(GLZTCPickerView pickerView) {
        return new PickerOptionForwarder(pickerView);
    }

    @Override
    public void onItemSelected(int index) {
        this.pickerView.onYearChanged(index);
    }
}
