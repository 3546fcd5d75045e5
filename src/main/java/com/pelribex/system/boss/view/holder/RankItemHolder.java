/*
 * Binds a ranking row with a name whose text shrinks as it grows longer, a scale text, an amount,
 * and a colored bar sized against the screen width.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class RankItemHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private TextView scaleView;
    private TextView amountView;
    private View barView;

    private float maxWidth;
    private float barHeight;

    public RankItemHolder(View itemView) {
        super(itemView);

        final DisplayMetrics displayMetrics = itemView.getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        // maxWidth is the screen width minus 8 dp and barHeight is 30 dp, both in pixels and
        // computed once per holder.
        maxWidth = displayMetrics.widthPixels - 8 * density;
        barHeight = 30 * density;

        nameView = (TextView) itemView.findViewById(R.id.text_name);
        scaleView = (TextView) itemView.findViewById(R.id.text_scale);
        amountView = (TextView) itemView.findViewById(R.id.text_amount);
        barView = itemView.findViewById(R.id.view);
    }

    public void setName(String name) {
        // Lengths of 17 or more get 10 dp, 13 to 16 get 12 dp, 9 to 12 get 14 dp, and shorter
        // names get 16 dp, so a 10-character name gets 14 dp. The name must be non-null.
        if (name.length() >= 17) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        } else if (name.length() >= 13) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else if (name.length() >= 9) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        nameView.setText(name);
    }

    public void setScale(String scale) {
        scaleView.setText(scale);
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    public void setBarScale(double scale) {
        // Scale 1.0 fills maxWidth, and 0.25 of a 1064-pixel maxWidth gives 266 px.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (maxWidth * scale), (int) barHeight);
        barView.setLayoutParams(params);
    }

    public void setBarColor(int color) {
        barView.setBackgroundColor(color);
    }
}
