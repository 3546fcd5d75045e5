/*
 * Forwards clicks from a view to its OptionHolder, which checks the view id and the listener
 * before acting.
 */
package com.pelribex.system.boss.view.holder;

import android.view.View;

final class OptionClickBridge implements View.OnClickListener {
    private final OptionHolder holder;

    private OptionClickBridge(OptionHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(OptionHolder holder) {
        return new OptionClickBridge(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onOptionClick(v);
    }
}
