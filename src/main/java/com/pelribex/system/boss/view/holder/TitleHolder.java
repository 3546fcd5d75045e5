/*
 * Binds a title row: the text view is found once at construction, and setTitle writes straight
 * into it without checks.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class TitleHolder extends RecyclerView.ViewHolder {
    private TextView titleView;

    public TitleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
