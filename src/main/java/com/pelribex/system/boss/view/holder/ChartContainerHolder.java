/*
 * Fills a linear-layout item with either a chart built from a data source or a placeholder view,
 * rebuilding the content on each bind.
 */
package com.pelribex.system.boss.view.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.widget.chart.ChartDataSource;
import com.pelribex.system.boss.widget.chart.ChartFactory;

public class ChartContainerHolder extends RecyclerView.ViewHolder {
    private LinearLayout container;

    public ChartContainerHolder(final View itemView) {
        super(itemView);
        // The item view itself must be a LinearLayout, since it is cast directly.
        container = (LinearLayout) itemView;
    }

    /**
     * Clears earlier children first, because a recycled holder would otherwise stack one chart on
     * another. Values {0, -2} give the placeholder, while {0, 3.5} give a chart, and an empty
     * values array also counts as no data.
     */
    public void bind(Context context, ChartDataSource dataSource) {
        container.removeAllViews();
        // Without any positive value the placeholder view is shown instead of a chart
        boolean noData = true;
        double[] values = dataSource.getValues();
        for (double value : values) {
            if (value > 0) {
                noData = false;
                break;
            }
        }

        View chartView;
        if (noData) {
            chartView = LayoutInflater.from(context).inflate(R.layout.view_no_chart, container, false);
        } else {
            chartView = ChartFactory.getInstance().createChart(context, dataSource.getLabels(), dataSource.getValues(), dataSource.getColors());
        }

        container.addView(chartView);
    }
}
