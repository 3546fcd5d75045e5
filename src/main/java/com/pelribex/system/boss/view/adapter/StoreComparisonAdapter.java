/*
 * Lists stores as ranked progress bars from a MeasureSource. Every row uses the same
 * item_main_finance_3 layout and ProgressItemHolder as FinanceAdapter's type-4 rows, bound with a
 * name, a value text, a bar scale and a bar color. The row count comes from getCount, so a data
 * source must be set before layout.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.MeasureSource;
import com.pelribex.system.boss.view.holder.ProgressItemHolder;

public class StoreComparisonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private MeasureSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_finance_3, parent, false);

        return new ProgressItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ProgressItemHolder) holder).setName(dataSource.getName(position));
        ((ProgressItemHolder) holder).setValue(dataSource.getValueText(position));
        ((ProgressItemHolder) holder).setBarScale(dataSource.getBarScale(position));
        ((ProgressItemHolder) holder).setBarColor(dataSource.getBarColor(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public void setDataSource(MeasureSource dataSource) {
        this.dataSource = dataSource;
    }
}
