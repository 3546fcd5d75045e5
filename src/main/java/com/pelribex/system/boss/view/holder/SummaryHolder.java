/*
 * Binds a summary row with a title, three figures for turnover, traffic and spend, and a
 * background color. Each figure setter shows "- -" when given null or an empty string, so a
 * missing figure never leaves stale text from a recycled row.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class SummaryHolder extends RecyclerView.ViewHolder {
    private LinearLayout background;

    private TextView titleView;
    private TextView turnoverView;
    private TextView trafficView;
    private TextView spendView;

    public SummaryHolder(View itemView) {
        super(itemView);

        // Background colors go to the inner layout_bg layout, not to the item view.
        background = (LinearLayout) itemView.findViewById(R.id.layout_bg);
        titleView = (TextView) itemView.findViewById(R.id.text_title);
        turnoverView = (TextView) itemView.findViewById(R.id.text_turnover);
        trafficView = (TextView) itemView.findViewById(R.id.text_traffic);
        spendView = (TextView) itemView.findViewById(R.id.text_spend);
    }

    public void setBackgroundColor(int color) {
        background.setBackgroundColor(color);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTurnover(String turnover) {
        // TextUtils.isEmpty covers both null and "", so either gives the placeholder, while a
        // single space " " is shown as is.
        if (TextUtils.isEmpty(turnover)) {
            turnoverView.setText("- -");
        } else {
            turnoverView.setText(turnover);
        }
    }

    public void setTraffic(String traffic) {
        if (TextUtils.isEmpty(traffic)) {
            trafficView.setText("- -");
        } else {
            trafficView.setText(traffic);
        }
    }

    public void setSpend(String spend) {
        if (TextUtils.isEmpty(spend)) {
            spendView.setText("- -");
        } else {
            spendView.setText(spend);
        }
    }
}
