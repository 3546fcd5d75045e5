/*
 * Wraps an item view as a holder with no fields or binding logic.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacerHolder extends RecyclerView.ViewHolder {
    public SpacerHolder(View itemView) {
        super(itemView);
    }
}
