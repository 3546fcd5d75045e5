/*
 * Binds a subtitle row with a mark image and reports taps on the subtitle container to a
 * SubtitleClickListener. Clicks travel from the container through SubtitleClickBridge to
 * onItemClick, which forwards this holder only when the id is layout_subtitle and a listener is
 * set.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class SubtitleHolder extends RecyclerView.ViewHolder {
    private SubtitleClickListener listener;

    private ImageView markView;
    private TextView subtitleView;

    public SubtitleHolder(View itemView) {
        super(itemView);

        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.layout_subtitle);
        container.setOnClickListener(SubtitleClickBridge.create(this));
        markView = (ImageView) itemView.findViewById(R.id.img_mark);
        subtitleView = (TextView) itemView.findViewById(R.id.text_sub_title);
    }

    public void setListener(SubtitleClickListener listener) {
        this.listener = listener;
    }

    public void setMarkVisible(boolean visible) {
        if (visible) {
            markView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so the subtitle does not move when the mark
            // toggles.
            markView.setVisibility(View.INVISIBLE);
        }
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public interface SubtitleClickListener {
        void onSubtitleClick(SubtitleHolder holder);
    }

    void onItemClick(View v) {
        // Without a listener, the tap is dropped silently.
        if (v.getId() == R.id.layout_subtitle && listener != null) {
            listener.onSubtitleClick(this);
        }
    }
}
