/*
 * Shows payment details under one fixed title row. Position 0 is always a BlankHolder title with
 * nothing bound, and every later position is a DetailHolder filled from the ItemDataSource at an
 * index one lower. getItemCount and getItemViewType keep that offset consistent, so the source
 * counts only detail entries.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.ItemDataSource;
import com.pelribex.system.boss.view.holder.BlankHolder;
import com.pelribex.system.boss.view.holder.DetailHolder;

public class PaymentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ItemDataSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // viewType is only ever 0 or 1 from getItemViewType, so one of the two cases always runs.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_5_1_title, parent, false);
                holder = new BlankHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_5_1_content, parent, false);
                holder = new DetailHolder(itemView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                ((DetailHolder) holder).setName(dataSource.getName(position - 1));
                ((DetailHolder) holder).setNumber(dataSource.getNumber(position - 1));
                ((DetailHolder) holder).setAmount(dataSource.getAmount(position - 1));
                ((DetailHolder) holder).setReceived(dataSource.getReceived(position - 1));
                ((DetailHolder) holder).setScale(dataSource.getPercentage(position - 1));
                ((DetailHolder) holder).setBackgroundColor(dataSource.getBackgroundColor(position - 1));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // one title row before the content rows
        return dataSource.getCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on position, not on the source, so the title appears even when getCount is
        // 0, giving a one-row list.
        if (position == 0)
            return 0;
        else
            return 1;
    }

    public void setDataSource(ItemDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
