/*
 * Holds the date text view of a list row and sets its text.
 */
package com.pelribex.system.boss.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class DateHolder extends RecyclerView.ViewHolder {
    private TextView dateView;

    public DateHolder(View itemView) {
        super(itemView);
        // Looks the view up once here, so each setDate avoids a search.
        dateView=(TextView) itemView.findViewById(R.id.text_date);
    }

    public void setDate(String date){
        dateView.setText(date);
    }
}
