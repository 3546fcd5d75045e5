/*
 * Binds a titled, non-interactive line chart in a list item and turns short presses on it into a
 * chart click reported to a listener. The constructor configures the chart once, and setTitle and
 * setChartData update it on each bind. A custom touch listener times each press and calls
 * performClick on short ones, and the click handler then passes the chart to the
 * ChartClickListener.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.pelribex.system.boss.R;

public class ChartHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private LineChart chartView;
    private View focusView;
    private ChartClickListener clickListener;

    public ChartHolder(View itemView, ChartClickListener clickListener) {
        super(itemView);
        // The listener is called on every click without a null check, so it must be non-null.
        this.clickListener=clickListener;

        titleView = (TextView) itemView.findViewById(R.id.text_title);
        chartView = (LineChart) itemView.findViewById(R.id.chart);
        focusView = itemView.findViewById(R.id.focus_view);
        chartView.setNoDataText("没有相关数据");
        chartView.setDescription("");
        chartView.getAxisRight().setEnabled(false);
        chartView.setTouchEnabled(false);
        // A short press on the chart is treated as a click
        chartView.setOnTouchListener(new View.OnTouchListener() {
            // Time of the latest ACTION_DOWN, read when the matching ACTION_UP arrives.
            private long downTime;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:

                        long clickTime=System.currentTimeMillis()-downTime;
                        // Only presses shorter than 500 ms count: down at 1000 and up at 1300
                        // gives a click, while up at 1600 does not.
                        if (clickTime<500){
                            chartView.performClick();
                        }
                        break;
                }
                // Returning true consumes every event, including moves and cancels, so the chart's
                // own touch handling never sees them.
                return true;
            }
        });

        chartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChartHolder.this.clickListener.onChartClick(chartView);
            }
        });

        XAxis xAxis = chartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Turns value labels off on every data set before showing it; null data or a null
     * set list leaves the chart unchanged.
     */
    public void setChartData(com.github.mikephil.charting.data.LineData data) {
        if (data != null && data.getDataSets() != null) {
            // Each set must be a LineDataSet, since it is cast without a check.
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : data.getDataSets()) {
                ((com.github.mikephil.charting.data.LineDataSet) set).setDrawValues(false);
            }
            chartView.setData(data);
            chartView.invalidate();
        }
    }

    public View getFocusView() {
        return focusView;
    }

    public interface ChartClickListener {
        void onChartClick(LineChart chart);
    }
}
