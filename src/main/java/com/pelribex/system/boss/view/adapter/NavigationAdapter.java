/*
 * Renders a navigation list of titles and selectable subtitles from a SelectionModel. isSubtitle
 * picks each row's type, subtitle rows show a check mark from isChecked, and the adapter registers
 * itself as every SubtitleHolder's click listener. A subtitle click looks up the holder's current
 * adapter position and asks the model to toggle it; no notify call is made here.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.SelectionModel;
import com.pelribex.system.boss.view.holder.SubtitleHolder;
import com.pelribex.system.boss.view.holder.TitleHolder;

/**
 * Adapter for navigation titles and sub titles.
 */
public class NavigationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SubtitleHolder.SubtitleClickListener {
    private SelectionModel dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // Type 0 is a title and type 1 a subtitle, taken from isSubtitle in getItemViewType.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_navigation_title, parent, false);
                holder = new TitleHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_navigation_sub_title, parent, false);
                holder = new SubtitleHolder(itemView);
                ((SubtitleHolder) holder).setListener(this);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((TitleHolder) holder).setTitle(dataSource.getLabel(position));
                break;
            case 1:
                ((SubtitleHolder) holder).setMarkVisible(dataSource.isChecked(position));
                ((SubtitleHolder) holder).setSubtitle(dataSource.getLabel(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // With no model set the list is empty, so getItemViewType and onBindViewHolder, which read
        // the model without a check, are not called.
        return dataSource == null ? 0 : dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.isSubtitle(position) ? 1 : 0;
    }

    @Override
    public void onSubtitleClick(SubtitleHolder holder) {
        // Read at click time rather than captured at bind, so the toggled index matches the row's
        // current place in the list.
        int position = holder.getAdapterPosition();
        // Toggles only a subtitle row that is not already enabled; clicking an enabled one does
        // nothing, nor one while the list awaits its layout after a change (no position).
        if (position != RecyclerView.NO_POSITION && !dataSource.isChecked(position) && dataSource.isSubtitle(position))
            dataSource.toggle(position);
    }

    public void setDataSource(SelectionModel dataSource) {
        this.dataSource = dataSource;
    }
}
