/*
 * Binds a selectable option row with a text and a mark image, and reports taps on the option
 * container to an OptionClickListener. A click goes from the container through OptionClickBridge
 * to onOptionClick, which passes this holder on only if the id matches and a listener is set.
 * setActivated switches the activated state of both views and the text color.
 */
package com.pelribex.system.boss.view.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class OptionHolder extends RecyclerView.ViewHolder {
    private OptionClickListener listener;

    private ImageView markView;
    private TextView optionView;

    public OptionHolder(View itemView) {
        super(itemView);

        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.layout_option);
        // The bridge is attached once here, while the listener can be swapped later; taps made
        // before setListener are dropped.
        container.setOnClickListener(OptionClickBridge.create(this));
        markView = (ImageView) itemView.findViewById(R.id.img_mark);
        optionView = (TextView) itemView.findViewById(R.id.text_option);
    }

    public void setListener(OptionClickListener listener) {
        this.listener = listener;
    }

    public void setMarkVisible(boolean visible) {
        if (visible) {
            markView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the mark's space, so the option text does not shift.
            markView.setVisibility(View.INVISIBLE);
        }
    }

    public void setOption(String option) {
        optionView.setText(option);
    }

    /**
     * Deactivating also hides the mark, but activating does not show it again; call setMarkVisible
     * for that.
     */
    public void setActivated(boolean activated){
        if (activated){
            this.markView.setActivated(true);
            this.optionView.setActivated(true);
            // Activated rows use the lighter grey #b5b5b5, and the others use #333333.
            this.optionView.setTextColor(Color.parseColor("#b5b5b5"));
        }else{
            this.markView.setActivated(false);
            this.optionView.setActivated(false);
            this.optionView.setTextColor(Color.parseColor("#333333"));

            setMarkVisible(false);
        }
    }

    public interface OptionClickListener {
        void onOptionClick(OptionHolder holder);
    }

    void onOptionClick(View v) {
        if (v.getId() == R.id.layout_option && listener != null) {
            listener.onOptionClick(this);
        }
    }
}
