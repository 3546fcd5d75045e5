/*
 * Adapts the picker's time selection to BusinessQueryFragment.onDatePicked. It passes along the
 * picker type, the date parts and the view captured at creation, so the fragment can tell which
 * view asked for the date.
 */
package com.pelribex.system.boss.view;

import android.view.View;

import com.pelribex.system.boss.widget.GLZTCPickerView;

final class PickerCallback implements GLZTCPickerView.OnTimeSelectListener {

    private final BusinessQueryFragment presenter;
    private final View view;

    private PickerCallback(BusinessQueryFragment presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    public static GLZTCPickerView.OnTimeSelectListener create(BusinessQueryFragment presenter, View view) {
        return new PickerCallback(presenter, view);
    }

    @Override
    public void onTimeSelect(GLZTCPickerView.Type type, int year, int monthOfYear, int dayOfMonth) {
        presenter.onDatePicked(view, type, year, monthOfYear, dayOfMonth);
    }
}
