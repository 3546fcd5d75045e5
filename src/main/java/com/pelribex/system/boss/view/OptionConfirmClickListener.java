/*
 * Click listener that forwards every click, with the clicked view, to the given AboutActivity's
 * onBackClicked; create() is the only way to build one.
 */
package com.pelribex.system.boss.view;

import android.view.View;

final class OptionConfirmClickListener implements View.OnClickListener {

    private final AboutActivity target;

    private OptionConfirmClickListener(AboutActivity target) {
        this.target = target;
    }

    public static View.OnClickListener create(AboutActivity target) {
        return new OptionConfirmClickListener(target);
    }

    @Override
    public void onClick(View view) {
        target.onBackClicked(view);
    }
}
