/*
 * Adapts the picker library's OnItemSelectedListener to GLZTCPickerView by passing each selected
 * index unchanged to its onMonthChanged method; instances come only from create, since the
 * constructor is private.
 */
package com.pelribex.system.boss.widget;

// Forwards the selected picker index to the picker view.
final class PickerIndexForwarder implements com.bigkoo.pickerview.listener.OnItemSelectedListener {
    private final GLZTCPickerView pickerView;

    private PickerIndexForwarder(GLZTCPickerView pickerView) {
        this.pickerView = pickerView;
    }

    public static com.bigkoo.pickerview.listener.OnItemSelectedListener create(GLZTCPickerView pickerView) {
        return new PickerIndexForwarder(pickerView);
    }

    @Override
    public void onItemSelected(int index) {
        this.pickerView.onMonthChanged(index);
    }
}
