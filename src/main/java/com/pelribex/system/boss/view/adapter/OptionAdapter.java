/*
 * Renders headings and options from an ExpandableSelectionModel. isOption picks each row's type,
 * and option rows show a check mark from isChecked and an activated state from isActive. The
 * adapter listens to every OptionHolder it creates. An option click resolves the holder's current
 * adapter position and asks the model to toggle it only when that option is active; no notify call
 * is made here.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.ExpandableSelectionModel;
import com.pelribex.system.boss.view.holder.HeadingHolder;
import com.pelribex.system.boss.view.holder.OptionHolder;

/**
 * Adapter for option titles and options.
 */
public class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OptionHolder.OptionClickListener {
    private ExpandableSelectionModel dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // Type 0 is a heading and type 1 an option, taken from isOption in getItemViewType.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_option_title, parent, false);
                holder = new HeadingHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_option, parent, false);
                holder = new OptionHolder(itemView);
                ((OptionHolder) holder).setListener(this);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ((HeadingHolder) holder).setTitle(dataSource.getLabel(position));
                break;
            case 1:
                ((OptionHolder) holder).setMarkVisible(dataSource.isChecked(position));
                ((OptionHolder) holder).setOption(dataSource.getLabel(position));
                ((OptionHolder) holder).setActivated(dataSource.isActive(position));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An unset model gives zero rows, so getItemViewType and onBindViewHolder, which read the
        // model without a check, are never reached.
        return dataSource == null ? 0 : dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return dataSource.isOption(position) ? 1 : 0;
    }

    @Override
    public void onOptionClick(OptionHolder holder) {
        // Read at click time, so the toggled index matches where the row sits now.
        int position = holder.getAdapterPosition();
        // Toggles only an option row that is already expanded; a click on a non-expanded option
        // does nothing, nor one while the list awaits its layout after a change (no position).
        if (position != RecyclerView.NO_POSITION && dataSource.isOption(position) && dataSource.isActive(position))
            dataSource.toggle(position);
    }

    public void setDataSource(ExpandableSelectionModel dataSource) {
        this.dataSource = dataSource;
    }
}
