/*
 * Binds a card of up to three DataView entries plus a title and two text lines. Each array setter
 * walks its array index by index onto data_1, data_2 and data_3. Each string setter skips empty
 * input, so in that case a recycled holder keeps its earlier text.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.util.NumberFormatter;
import com.pelribex.system.boss.widget.DataView;

public class MultiDataHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    /**
     * Fixed at three slots; every array passed to the setters must have at most three entries.
     */
    private DataView[] dataViews = new DataView[3];
    private TextView text1View;
    private TextView text2View;

    public MultiDataHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.text_title);
        dataViews[0] = (DataView) itemView.findViewById(R.id.data_1);
        dataViews[1] = (DataView) itemView.findViewById(R.id.data_2);
        dataViews[2] = (DataView) itemView.findViewById(R.id.data_3);
        text1View = (TextView) itemView.findViewById(R.id.text_1);
        text2View = (TextView) itemView.findViewById(R.id.text_2);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Null or empty arrays change nothing. A shorter array updates only the first views, so names
     * {"A", "B"} set data_1 and data_2 and leave data_3 as it was.
     */
    public void setNames(String[] names) {
        if (names == null || names.length == 0) {
            return;
        }

        for (int i = 0; i < names.length; i++) {
            dataViews[i].setName(names[i]);
        }
    }

    public void setValues(float[] values) {
        if (values == null || values.length == 0) {
            return;
        }

        for (int i = 0; i < values.length; i++) {
            // Each float is passed through NumberFormatter before the view receives it.
            dataViews[i].setValue(NumberFormatter.formatNumber(values[i]));
        }
    }

    public void setBarColors(int[] colors) {
        if (colors == null || colors.length == 0) {
            return;
        }

        for (int i = 0; i < colors.length; i++) {
            dataViews[i].setBarColor(colors[i]);
        }
    }

    public void setBarScales(float[] scales) {
        if (scales == null || scales.length == 0) {
            return;
        }

        for (int i = 0; i < scales.length; i++) {
            dataViews[i].setBarScale(scales[i]);
        }
    }

    /**
     * Null or empty text is ignored rather than clearing the view.
     */
    public void setText1(String text) {
        if (!TextUtils.isEmpty(text)) {
            text1View.setText(text);
        }
    }

    public void setText2(String text) {
        if (!TextUtils.isEmpty(text)) {
            text2View.setText(text);
        }
    }
}
