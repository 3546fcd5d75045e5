/*
 * Passes each click on a view to its SubtitleHolder's onItemClick, which decides from the view id
 * and the listener whether to report it.
 */
package com.pelribex.system.boss.view.holder;

import android.view.View;

final class SubtitleClickBridge implements View.OnClickListener {
    private final SubtitleHolder holder;

    private SubtitleClickBridge(SubtitleHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(SubtitleHolder holder) {
        return new SubtitleClickBridge(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }
}
