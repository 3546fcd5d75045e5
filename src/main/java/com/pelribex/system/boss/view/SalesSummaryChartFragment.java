/*
 * Base for sales summary screens that draw one shared items list both as a bar table and as a
 * single pie chart. Subclasses fill items. BarDataSource reads the name, percentage, formatted
 * sales, bar scale and a per-position color of each item, and PieDataProvider turns the same list
 * into label, value and color arrays.
 */
package com.pelribex.system.boss.view;

import android.util.Log;

import com.pelribex.system.boss.view.data.SalesSummary;
import com.pelribex.system.boss.view.data.SettingsProvider;
import com.pelribex.system.boss.view.data.TableDataSource;
import com.pelribex.system.boss.util.MaterialColorMapper;
import com.pelribex.system.boss.util.NumberFormatter;
import com.pelribex.system.boss.widget.chart.ChartDataSource;

import java.util.ArrayList;

public abstract class SalesSummaryChartFragment<T extends SalesSummary> extends BaseMainFragment {
    protected ArrayList<T> items = new ArrayList<>();
    protected int selectedIndex;

    protected class BarDataSource implements TableDataSource {
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getTitle(int pos) {
            return items.get(pos).getName();
        }

        @Override
        public String getPercentage(int pos) {
            return items.get(pos).getPercentage();
        }

        @Override
        public String getSales(int pos) {
            // Sales is turned into a string by concatenation before formatTrimmed, and each call
            // logs the result at error level.
            String amount = NumberFormatter.formatTrimmed(items.get(pos).getSales() + "");
            Log.e("Fragment:BMOF", "amount " + amount);
            return amount;
        }

        @Override
        public double getBarScale(int pos) {
            return items.get(pos).getScale();
        }

        @Override
        public int getBarColor(int pos) {
            // Color follows the row position, so bar i and pie slice i share a color.
            return getResources().getColor(MaterialColorMapper.getColorResId(pos));
        }
    }

    protected class PieDataProvider implements SettingsProvider {

        @Override
        public int getCount() {
            // A non-null list always yields one pie, even when the list is empty.
            return items == null ? 0 : 1;
        }

        @Override
        public ChartDataSource getChartData() {
            String[] labels = new String[items.size()];
            double[] values = new double[items.size()];
            int[] colors = new int[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // Items with zero scale leave their slot as a null label, 0 value and 0 color,
                // which keeps array indexes equal to item positions.
                if (items.get(i).getScale() != 0) {
                    labels[i] = items.get(i).getName();
                    values[i] = items.get(i).getScale();
                    colors[i] = getResources().getColor(MaterialColorMapper.getColorResId(i));
                }
            }
            return new ChartDataSource(labels, values, colors);
        }
    }
}
