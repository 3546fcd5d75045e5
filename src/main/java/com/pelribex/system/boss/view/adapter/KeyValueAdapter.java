/*
 * Lays out key/value rows under section headers for the superslim GridSLM layout manager. The
 * IndexedDataSource gives each position its type, texts and header index. Header rows bind into a
 * NoteHolder, and content rows bind into an InfoHolder with a background color. After binding,
 * each row's layout params are rewritten so GridSLM knows which header starts its section.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.IndexedDataSource;
import com.pelribex.system.boss.view.holder.InfoHolder;
import com.pelribex.system.boss.view.holder.NoteHolder;

/**
 * Header and content rows are mixed; the data source chooses each row's type through getViewType.
 */
public class KeyValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private IndexedDataSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // Only types 0 and 1 build a holder; any other value from getViewType leaves holder null.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_key_value_header, parent, false);
                holder = new NoteHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_key_value_content, parent, false);
                holder = new InfoHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // GridSLM reads section data from its own LayoutParams type, so the item's current params
        // are converted before the first position is set.
        com.tonicartos.superslim.GridSLM.LayoutParams layoutParams =
                com.tonicartos.superslim.GridSLM.LayoutParams.from(holder.itemView.getLayoutParams());

        switch (getItemViewType(position)) {
            case 0:
                ((NoteHolder) holder).setTitle(dataSource.getItemText(position));
                ((NoteHolder) holder).setContent(dataSource.getContent(position));
                break;
            case 1:
                ((InfoHolder) holder).setBackgroundColor(dataSource.getBackgroundColor(position));
                ((InfoHolder) holder).setTitle(dataSource.getItemText(position));
                ((InfoHolder) holder).setContent(dataSource.getContent(position));
                break;
        }

        // Marks the section this row belongs to. With a header at 0 followed by content at 1 to 3,
        // getHeaderIndex returns 0 for all four, placing them in one section; a header at 4 would
        // start the next one.
        layoutParams.setFirstPosition(dataSource.getHeaderIndex(position));
        // Putting the params back on the item view is what lets the layout manager see the new
        // first position.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // getViewType must return 0 for a header row or 1 for a content row to match
        // onCreateViewHolder.
        return dataSource.getViewType(position);
    }

    public void setDataSource(IndexedDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
