/*
 * Row of three buttons that act as a single choice, reporting the chosen button as index 0, 1 or
 * 2. A tap highlights the tapped button and notifies OnClickMainOptionListener, while
 * setButtonPressed(int) lets the owner set the highlight without a callback. The owner can also
 * set each button's text and hide buttons, with dividers hidden along with the first and third.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelribex.system.boss.R;

public class MainOptionView extends LinearLayout implements View.OnClickListener {
    public interface OnClickMainOptionListener {
        /**
         * option is 0, 1 or 2 for the first, second and third button.
         */
        void onOptionSelected(int option);
    }

    private OnClickMainOptionListener listener;
    private Button button1;
    private Button button2;
    private Button button3;

    public MainOptionView(Context context) {
        super(context);

        initView();
    }

    public MainOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MainOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap is ignored entirely, so the highlight does not change
        // either.
        if (listener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_1:
                setButtonPressed(button1);
                listener.onOptionSelected(0);
                break;
            case R.id.btn_2:
                setButtonPressed(button2);
                listener.onOptionSelected(1);
                break;
            case R.id.btn_3:
                setButtonPressed(button3);
                listener.onOptionSelected(2);
                break;
        }
    }

    public void setOnClickMainOptionListener(OnClickMainOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights without calling the listener; values other than 0 to 2 leave every button as it
     * is.
     */
    public void setButtonPressed(int option) {
        switch (option) {
            case 0:
                setButtonPressed(button1);
                break;
            case 1:
                setButtonPressed(button2);
                break;
            case 2:
                setButtonPressed(button3);
                break;
        }
    }

    /**
     * Hiding the first button also hides the line_small_1 divider; GONE frees the button's space
     * in the layout.
     */
    public void setButton1Visibility(boolean visible) {
        if (visible) {
            button1.setVisibility(VISIBLE);
        } else {
            button1.setVisibility(GONE);
            findViewById(R.id.line_small_1).setVisibility(GONE);
        }
    }

    public void setButton2Visibility(boolean visible) {
        if (visible) {
            button2.setVisibility(VISIBLE);
        } else {
            // The second button has no divider of its own to hide.
            button2.setVisibility(GONE);
        }
    }

    public void setButton3Visibility(boolean visible) {
        if (visible) {
            button3.setVisibility(VISIBLE);
        } else {
            button3.setVisibility(GONE);
            // Hiding the third button also hides line_small_2.
            findViewById(R.id.line_small_2).setVisibility(GONE);
        }
    }

    public void setButton1Text(String text) {
        button1.setText(text);
    }

    public void setButton2Text(String text) {
        button2.setText(text);
    }

    public void setButton3Text(String text) {
        button3.setText(text);
    }

    private void initView() {
        // The background comes from the main_date_layout drawable; the layout is inflated into
        // this view, and this view handles clicks on all three buttons.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.main_date_layout));

        LayoutInflater.from(getContext()).inflate(R.layout.layout_main_option_view, this, true);

        button1 = (Button) findViewById(R.id.btn_1);
        button2 = (Button) findViewById(R.id.btn_2);
        button3 = (Button) findViewById(R.id.btn_3);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
    }

    /**
     * Resets all three buttons to gray4 on white3, then gives the chosen one white4 on blue2, so
     * exactly one button is highlighted.
     */
    private void setButtonPressed(Button button) {
        resetButtons();

        button.setTextColor(getResources().getColor(R.color.white4));
        button.setBackgroundColor(getResources().getColor(R.color.blue2));
    }

    private void resetButtons() {
        button1.setTextColor(getResources().getColor(R.color.gray4));
        button1.setBackgroundColor(getResources().getColor(R.color.white3));

        button2.setTextColor(getResources().getColor(R.color.gray4));
        button2.setBackgroundColor(getResources().getColor(R.color.white3));

        button3.setTextColor(getResources().getColor(R.color.gray4));
        button3.setBackgroundColor(getResources().getColor(R.color.white3));
    }
}
