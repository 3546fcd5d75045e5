/*
 * Shows an enlarged, zoomable and draggable line chart as an overlay added to a given root view,
 * with an intro hint pointing at it. Calls must run in order: show inflates the layout and keeps
 * the activity, setChartData styles the data using that activity's resources, and refreshChart
 * applies the data, makes the group visible and schedules the intro. Tapping the chart group hides
 * it and notifies the optional DismissListener, and isShowing and isIntroShowing report the
 * current state.
 */
package com.pelribex.system.boss.view.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.pelribex.system.boss.R;

public class ChartZoomDialog implements View.OnClickListener {
    private LineChart chart;
    private ViewGroup chartGroup;
    private com.github.mikephil.charting.data.LineData data;
    private View focusView;
    private Activity activity;
    private MaterialIntroView introView;
    private DismissListener dismissListener;

    public void show(Activity activity, ViewGroup rootView) {
        this.activity = activity;

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated with attachToRoot false and then added explicitly at the end of
        // show.
        View chartView = inflater.inflate(R.layout.dialog_fragment_chart_zoom_out, rootView, false);
        chart = (LineChart) chartView.findViewById(R.id.dialog_chart);
        chartGroup = (ViewGroup) chartView.findViewById(R.id.dialog_chart_group);
        chartGroup.setOnClickListener(this);
        focusView = chartView.findViewById(R.id.focus_view);
        chart.setNoDataText("没有相关数据");
        chart.setDescription("");
        chart.setTouchEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDragEnabled(true);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisRight().setEnabled(false);
        chart.setPinchZoom(false);
        rootView.addView(chartView);
    }

    public void refreshChart() {
        // Scales the x axis by four about point (0, 0) before the data is set; setData and
        // invalidate then draw the new data.
        chart.zoom(4.0F, 0.0F, 0.0F, 0.0F);
        chart.setData(data);
        chart.invalidate();
        chartGroup.setVisibility(View.VISIBLE);
        showIntro(focusView);
    }

    public void setChartData(com.github.mikephil.charting.data.LineData data) {
        // The data is stored as given, even when null, for refreshChart to apply later.
        this.data = data;
        if (this.data != null && this.data.getDataSets() != null) {
            for (com.github.mikephil.charting.interfaces.datasets.ILineDataSet set : this.data.getDataSets()) {
                com.github.mikephil.charting.data.LineDataSet dataSet = (com.github.mikephil.charting.data.LineDataSet) set;
                dataSet.setDrawValues(true);
                dataSet.setLineWidth(3.0F);
                dataSet.setValueTextSize(8.0F);
                dataSet.setCircleRadius(5.0F);
                dataSet.setDrawFilled(true);
                // Needs show to have run first, because the activity is only stored there.
                dataSet.setFillDrawable(activity.getResources().getDrawable(R.drawable.shape_chart_fill));
            }
        }
    }

    private void showIntro(final View backView) {
        // Posting runs the builder later on the chart's UI thread, after the work already queued
        // there.
        chart.post(new Runnable() {
            @Override
            public void run() {
                introView = new MaterialIntroView.Builder(activity)
                        .enableDotAnimation(true)
                        .setFocusGravity(FocusGravity.CENTER)
                        .setFocusType(Focus.MINIMUM)
                        .enableFadeAnimation(true)
                        .performClick(true)
                        .setShape(ShapeType.RECTANGLE)
                        .setInfoText(backView.getContext().getString(R.string.business_chart_zoom))
                        .setTarget(backView)
                        .setListener(null)
                        .setUsageId("_chart_business_dialog")
                        .show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the chart group is registered with this listener, and the check keeps any other
        // view from closing the overlay.
        if (v == chartGroup) {
            hide();
        }
    }

    public boolean isShowing() {
        // Depends on show having run, since chartGroup is only set there.
        return chartGroup.getVisibility() == View.VISIBLE;
    }

    public boolean isIntroShowing() {
        // False until the task posted by refreshChart has built the intro view.
        return introView != null && introView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        // GONE hides the group without removing it from the root view, so a later refreshChart can
        // show it again.
        chartGroup.setVisibility(View.GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
