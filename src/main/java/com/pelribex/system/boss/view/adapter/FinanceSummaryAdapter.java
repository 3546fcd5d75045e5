/*
 * Shows rows that each hold a chart container. Every row is bound with the same getChartData()
 * result from the SettingsProvider regardless of position, and getCount decides how many rows
 * appear.
 */
package com.pelribex.system.boss.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.SettingsProvider;
import com.pelribex.system.boss.view.holder.ChartContainerHolder;

public class FinanceSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SettingsProvider dataSource;
    /**
     * Taken from the parent in onCreateViewHolder and reused in onBindViewHolder; a holder is
     * always created before it is bound, so the field is set by then.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_main_finance_5_3, parent, false);

        return new ChartContainerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ChartContainerHolder) holder).bind(context, dataSource.getChartData());
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public void setDataSource(SettingsProvider dataSource) {
        this.dataSource = dataSource;
    }
}
