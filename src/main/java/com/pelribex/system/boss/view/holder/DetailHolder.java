package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

/**
 * Row holder for one detail line with name, number, two amounts and a share; all values are shown
 * as given.
 */
public class DetailHolder extends RecyclerView.ViewHolder {
    private LinearLayout background;

    private TextView nameView;
    private TextView numberView;
    private TextView amount1View;
    private TextView amount2View;
    private TextView scaleView;

    public DetailHolder(View itemView) {
        super(itemView);

        background = (LinearLayout) itemView.findViewById(R.id.layout_bg);
        nameView = (TextView) itemView.findViewById(R.id.text_name);
        numberView = (TextView) itemView.findViewById(R.id.text_number);
        amount1View = (TextView) itemView.findViewById(R.id.text_amount_1);
        amount2View = (TextView) itemView.findViewById(R.id.text_amount_2);
        scaleView = (TextView) itemView.findViewById(R.id.text_scale);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    public void setAmount1(String amount1) {
        amount1View.setText(amount1);
    }

    public void setAmount2(String amount2) {
        amount2View.setText(amount2);
    }

    public void setScale(String scale) {
        scaleView.setText(scale);
    }

    public void setBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }
}
