/*
 * Binds a row made of a title, a content text and a colored background layout, with one setter for
 * each part.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class InfoHolder extends RecyclerView.ViewHolder {
    private RelativeLayout background;

    private TextView titleView;
    private TextView contentView;

    public InfoHolder(View itemView) {
        super(itemView);
        // The background is the inner layout_bg RelativeLayout, so colors apply there and not to
        // the whole item view.
        background = (RelativeLayout) itemView.findViewById(R.id.layout_bg);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        contentView = (TextView) itemView.findViewById(R.id.text_content);
    }

    public void setBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
