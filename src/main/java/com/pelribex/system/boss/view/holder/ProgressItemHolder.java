/*
 * Binds a progress row with a name, a formatted value, a title shown only for certain names, and a
 * bar whose width is a fraction of the screen width.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;
import com.pelribex.system.boss.util.NumberFormatter;

public class ProgressItemHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView valueView;
    private TextView titleView;
    private View barView;

    private float maxWidth;
    private float barHeight;

    public ProgressItemHolder(View itemView) {
        super(itemView);

        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        // Screen width less 8 dp: at density 2 on a 1080-pixel screen, maxWidth is 1064 px and the
        // bar height is 60 px.
        maxWidth = displayMetrics.widthPixels - 8 * density;
        barHeight = 30 * density;

        nameView = (TextView) itemView.findViewById(R.id.text_name);
        valueView = (TextView) itemView.findViewById(R.id.text_value);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        barView = itemView.findViewById(R.id.view);
    }

    public void setName(String name) {

        // The title is shown only when the part before the first "/" is "1"
        if (name.split("/")[0].equals("1")){
           titleView.setVisibility(View.VISIBLE);
        } else {
           titleView.setVisibility(View.GONE);
        }
        nameView.setText(name);
    }

    public void setValue(String value) {
        // The value string goes through NumberFormatter before display.
        valueView.setText(NumberFormatter.formatNumber(value));
    }

    public void setBarScale(float scale) {
        // Scale 0.5 with a maxWidth of 1064 gives a 532-pixel bar, with the width truncated to
        // int.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (maxWidth * scale), (int)barHeight);
        barView.setLayoutParams(params);
    }

    public void setBarColor(int color) {
        barView.setBackgroundColor(color);
    }
}
