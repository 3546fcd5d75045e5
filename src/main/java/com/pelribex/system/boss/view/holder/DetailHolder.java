/*
 * Binds one detail row: a name, a number, two amount figures, a scale figure and the row
 * background color. The holder finds its six views once in the constructor, and each setter writes
 * straight to one of them without checks.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class DetailHolder extends RecyclerView.ViewHolder {
    private LinearLayout background;

    private TextView nameView;
    private TextView numberView;
    private TextView amountView;
    private TextView receivedView;
    private TextView scaleView;

    public DetailHolder(View itemView) {
        super(itemView);

        background = (LinearLayout) itemView.findViewById(R.id.layout_bg);
        nameView = (TextView) itemView.findViewById(R.id.text_name);
        numberView = (TextView) itemView.findViewById(R.id.text_number);
        // The two amount views map to text_amount_1 and text_amount_2; setAmount writes the first
        // and setReceived the second.
        amountView = (TextView) itemView.findViewById(R.id.text_amount_1);
        receivedView = (TextView) itemView.findViewById(R.id.text_amount_2);
        scaleView = (TextView) itemView.findViewById(R.id.text_scale);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }

    public void setAmount(String amount) {
        amountView.setText(amount);
    }

    public void setReceived(String received) {
        receivedView.setText(received);
    }

    public void setScale(String scale) {
        scaleView.setText(scale);
    }

    /**
     * Colors the inner layout_bg layout rather than the item view itself.
     */
    public void setBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }
}
