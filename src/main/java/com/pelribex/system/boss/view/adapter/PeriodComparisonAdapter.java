/*
 * Shows comparison cards, one per position of a ChartValuesSource. Each MultiDataHolder receives a
 * title, arrays of names, values, bar colors and bar scales, and header and footer texts. All rows
 * use one layout, and getSize sets how many appear.
 */
package com.pelribex.system.boss.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.ChartValuesSource;
import com.pelribex.system.boss.view.holder.MultiDataHolder;

public class PeriodComparisonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies every value bound into each card and the card count; it is set through
     * setDataSource before layout.
     */
    private ChartValuesSource dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_main_finance_4, parent, false);

        return new MultiDataHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MultiDataHolder) holder).setTitle(dataSource.getLabel(position));
        ((MultiDataHolder) holder).setNames(dataSource.getLabels(position));
        ((MultiDataHolder) holder).setValues(dataSource.getValues(position));
        ((MultiDataHolder) holder).setBarColors(dataSource.getColors(position));
        ((MultiDataHolder) holder).setBarScales(dataSource.getScales(position));
        ((MultiDataHolder) holder).setText1(dataSource.getHeader(position));
        ((MultiDataHolder) holder).setText2(dataSource.getFooter(position));
    }

    @Override
    public int getItemCount() {
        return dataSource.getSize();
    }

    public void setDataSource(ChartValuesSource dataSource) {
        this.dataSource = dataSource;
    }
}
