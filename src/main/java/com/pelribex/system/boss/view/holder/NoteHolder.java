/*
 * Binds a note row with a title and an optional content line that is hidden when empty.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class NoteHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView contentView;

    public NoteHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        contentView = (TextView) itemView.findViewById(R.id.text_content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        // GONE removes the content line from the layout; the VISIBLE branch also restores a line
        // hidden by an earlier bind on a recycled holder.
        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
    }
}
