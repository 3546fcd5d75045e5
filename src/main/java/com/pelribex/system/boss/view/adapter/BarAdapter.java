/*
 * Binds a single-type list of ranked bar rows. Every row inflates the same layout into a
 * RankItemHolder, and onBindViewHolder pulls that position's title, percentage, sales, bar scale
 * and bar color from the TableDataSource. The row count also comes from the source, so
 * setDataSource must run before the list first asks for it.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.TableDataSource;
import com.pelribex.system.boss.view.holder.RankItemHolder;

public class BarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies both the row count and all five values bound into each row, read again on every
     * bind.
     */
    private TableDataSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_bar, parent, false);

        return new RankItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RankItemHolder) holder).setName(dataSource.getTitle(position));
        ((RankItemHolder) holder).setScale(dataSource.getPercentage(position));
        ((RankItemHolder) holder).setAmount(dataSource.getSales(position));
        ((RankItemHolder) holder).setBarScale(dataSource.getBarScale(position));
        ((RankItemHolder) holder).setBarColor(dataSource.getBarColor(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public void setDataSource(TableDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
