/*
 * Turns parallel label, value and colour arrays into a pie chart view with a legend beneath it.
 * createChart sums the positive values and turns each positive value into its share of that sum.
 * It hands each label, share and colour to a private PieChartView, which keeps them in three
 * parallel lists. That view sizes itself from the number of slices. It draws the slices clockwise
 * from the top, then one legend row per slice with a colour swatch, the label and the share as a
 * percentage.
 */
package com.pelribex.system.boss.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the pie chart view of the pie display mode: one slice per positive value, in its colour,
 * with a legend row per slice giving its label and its share of the pie.
 */
public class ChartFactory {
    private static final ChartFactory INSTANCE = new ChartFactory();

    private ChartFactory() {
    }

    public static ChartFactory getInstance() {
        return INSTANCE;
    }

    /**
     * labels and colors must be at least as long as values, since they are read at the same
     * indexes. Example: values {3, 0, 1} give a total of 4 and two slices, index 0 with share 0.75
     * and index 2 with share 0.25.
     */
    public View createChart(Context context, String[] labels, double[] values, int[] colors) {
        PieChartView chart = new PieChartView(context);
        double total = 0;
        for (double value : values) {
            if (value > 0) {
                total += value;
            }
        }
        // Null labels and zero or negative values are holes left by the callers; they are skipped.
        for (int i = 0; i < values.length; i++) {
            // If no value is positive, total stays 0 but no slice is added, so the division is
            // never reached and the view has no slices or legend rows.
            if (values[i] > 0) {
                String label = labels[i] == null ? "" : labels[i];
                chart.addSlice(label, (float) (values[i] / total), colors[i]);
            }
        }
        chart.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return chart;
    }

    private static class PieChartView extends View {
        private static final int TEXT_COLOR = 0xFF333333;

        private final List<String> labels = new ArrayList<>();
        private final List<Float> shares = new ArrayList<>();
        private final List<Integer> colors = new ArrayList<>();
        private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final float density;

        PieChartView(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            textPaint.setColor(TEXT_COLOR);
            textPaint.setTextSize(14 * density);
        }

        void addSlice(String label, float share, int color) {
            labels.add(label);
            shares.add(share);
            colors.add(color);
        }

        private float padding() {
            return 16 * density;
        }

        private float rowHeight() {
            return 24 * density;
        }

        private float pieSize(int width) {
            return Math.min(width - 2 * padding(), 220 * density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = (int) (220 * density + 2 * padding());
            }
            // Three paddings: above the pie, between the pie and the legend, and below the legend.
            // Example at density 1 and width 300: the pie is min(268, 220) = 220, so two slices
            // give 48 + 220 + 48 = 316.
            float height = 3 * padding() + pieSize(width) + labels.size() * rowHeight();
            setMeasuredDimension(width, resolveSize((int) Math.ceil(height), heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float size = pieSize(getWidth());
            float left = (getWidth() - size) / 2;
            oval.set(left, padding(), left + size, padding() + size);
            // Slices start at 12 o'clock and run clockwise in the order given.
            float start = -90;
            for (int i = 0; i < shares.size(); i++) {
                // A share of 0.75 sweeps 270 degrees. The shares sum to about 1, so the slices
                // close the circle.
                float sweep = shares.get(i) * 360;
                slicePaint.setColor(colors.get(i));
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                start += sweep;
            }

            float swatch = 12 * density;
            float top = oval.bottom + padding();
            for (int i = 0; i < labels.size(); i++) {
                float rowTop = top + i * rowHeight();
                slicePaint.setColor(colors.get(i));
                canvas.drawRect(padding(), rowTop + (rowHeight() - swatch) / 2,
                        padding() + swatch, rowTop + (rowHeight() + swatch) / 2, slicePaint);
                // ascent is negative, so this puts the middle of the text's ascent-to-descent span
                // at the middle of the row.
                float baseline = rowTop + (rowHeight() - textPaint.ascent() - textPaint.descent()) / 2;
                // A share of 0.25 prints as 25.00%, with the decimal separator of the default
                // locale.
                String text = labels.get(i) + String.format(Locale.getDefault(), "  %.2f%%", shares.get(i) * 100);
                canvas.drawText(text, padding() + swatch + 8 * density, baseline, textPaint);
            }
        }
    }
}
