/*
 * Builds the mixed finance list from a ChartDataProvider, which picks each row's view type (0 date
 * title, 1 spacer, 2 summary figures, 3 line chart, 4 ranked progress bar) and supplies the values
 * bound to it by position. Chart rows route clicks through a FinanceChartBridge to showChart and
 * on to the provider. The first chart row bound with data posts a one-time MaterialIntroView tip
 * focused on that chart. The introShown flag stops later binds from showing it again for the life
 * of this adapter.
 */
package com.pelribex.system.boss.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.github.mikephil.charting.charts.LineChart;
import com.pelribex.system.boss.R;
import com.pelribex.system.boss.view.data.ChartDataProvider;
import com.pelribex.system.boss.view.holder.ChartHolder;
import com.pelribex.system.boss.view.holder.DateHolder;
import com.pelribex.system.boss.view.holder.ProgressItemHolder;
import com.pelribex.system.boss.view.holder.SpacerHolder;
import com.pelribex.system.boss.view.holder.SummaryHolder;

/**
 * Adapter for the finance list.
 */
public class FinanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Provides the row count, the view types and every per-row value; it is set through
     * setDataSource before the list lays out.
     */
    private ChartDataProvider dataSource;
    /**
     * Starts false and becomes true on the first showIntro call, before the posted tip runs, so
     * rebinding chart rows while scrolling asks for the tip at most once.
     */
    private boolean introShown;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View itemView;

        // View types 0 to 4 come from the data source's getViewType; any other value leaves holder
        // null, which RecyclerView does not accept.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_1_title, parent, false);
                holder = new DateHolder(itemView);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_1_sub_title, parent, false);
                holder = new SpacerHolder(itemView);
                break;
            case 2:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_1_data, parent, false);
                holder = new SummaryHolder(itemView);
                break;
            case 3:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_1_chart, parent, false);
                // The bridge holds this adapter, so a chart click reaches dataSource.showChart
                // through whichever provider is set when the click happens.
                holder = new ChartHolder(itemView, FinanceChartBridge.of(this));
                break;
            case 4:
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_main_finance_3, parent, false);
                holder = new ProgressItemHolder(itemView);
                break;
        }

        return holder;
    }

    /**
     * Entry point for FinanceChartBridge; the provider receives the clicked chart view.
     */
    public void showChart(LineChart chart) {
        dataSource.showChart(chart);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same getViewType value that chose the holder, so each cast below matches the
        // holder built for this position.
        switch (getItemViewType(position)) {
            case 0:
                ((DateHolder) holder).setDate(dataSource.getLabel(position));
                break;
            // Spacer rows carry no data, so nothing is bound.
            case 1:
                break;
            case 2:
                ((SummaryHolder) holder).setBackgroundColor(dataSource.getBackgroundColor(position));
                ((SummaryHolder) holder).setTitle(dataSource.getLabel(position));
                ((SummaryHolder) holder).setTurnover(dataSource.getTurnover(position));
                ((SummaryHolder) holder).setTraffic(dataSource.getTraffic(position));
                ((SummaryHolder) holder).setSpend(dataSource.getSpend(position));
                break;
            case 3:
                ((ChartHolder) holder).setTitle(dataSource.getLabel(position));
                // Kept in a local so that the intro check below reads the same LineData that was
                // set on the chart.
                com.github.mikephil.charting.data.LineData dataSet = dataSource.getDataSet(position);
                ((ChartHolder) holder).setChartData(dataSet);
                // The intro only targets a chart whose data set exists and whose getDataSets() list has at
                // least one element, so an empty chart never triggers it.
                if (dataSet != null && dataSet.getDataSets() != null && dataSet.getDataSets().size() > 0)
                    showIntro(((ChartHolder) holder).getFocusView());
                break;
            case 4:
                ((ProgressItemHolder) holder).setName(dataSource.getRankName(position));
                ((ProgressItemHolder) holder).setValue(dataSource.getRankValue(position));
                ((ProgressItemHolder) holder).setBarScale(dataSource.getBarScale(position));
                ((ProgressItemHolder) holder).setBarColor(dataSource.getBarColor(position));
                break;
        }
    }

    /**
     * Runs the tip from the view's message queue rather than inside the bind call, so the target
     * can be laid out first. The view's context must be an Activity for the builder cast to
     * succeed.
     */
    private void showIntro(final View view) {
        if (!introShown) {
            // Set before posting, so a second chart row bound before the runnable runs sees true
            // and posts nothing.
            introShown = true;
            view.post(new Runnable() {
                          @Override
                          public void run() {
                              // Built on the UI thread inside the posted runnable with fixed
                              // options, so the tip always shows the text from
                              // R.string.business_chart_click on the first chart that has data.
                              new MaterialIntroView.Builder((Activity) view.getContext())
                                      .enableDotAnimation(true)
                                      .setFocusGravity(FocusGravity.CENTER)
                                      .setFocusType(Focus.MINIMUM)
                                      .setDelayMillis(0)
                                      .enableFadeAnimation(true)
                                      .performClick(true)
                                      .setInfoText(view.getContext().getString(R.string.business_chart_click))
                                      .setTarget(view)
                                      .setListener(null)
                                      .setUsageId("_chart_business_fragment")
                                      .show();
                          }
                      }
            );
        }
    }

    @Override
    public int getItemCount() {
        // getEntryCount counts every row type, titles and spacers included, since each position
        // maps to one view type.
        return dataSource.getEntryCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever getViewType returns, and it must fall in 0 to 4 for
        // onCreateViewHolder to build a holder.
        return dataSource.getViewType(position);
    }

    public void setDataSource(ChartDataProvider dataSource) {
        this.dataSource = dataSource;
    }
}
