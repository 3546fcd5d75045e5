/*
 * Forwards a date picked in GLZTCPickerView, with its picker mode, to the owning fragment's
 * applyDate, which updates the date widget; the static factory keeps the constructor private.
 */
package com.pelribex.system.boss.view;

import com.pelribex.system.boss.widget.GLZTCPickerView;

final class PickerListener implements GLZTCPickerView.OnTimeSelectListener {
    private final BaseMainFragment owner;

    private PickerListener(BaseMainFragment owner) {
        this.owner = owner;
    }

    public static GLZTCPickerView.OnTimeSelectListener create(BaseMainFragment owner) {
        return new PickerListener(owner);
    }

    @Override
    public void onTimeSelect(GLZTCPickerView.Type type, int year, int month, int day) {
        owner.applyDate(type, year, month, day);
    }
}
