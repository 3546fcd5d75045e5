/*
 * Shows one bar of a chart row: a name, a value text and a coloured bar whose height follows a
 * scale. Each constructor inflates layout_main_finance_3 into this view and looks up its three
 * child views, so the setters work as soon as construction ends. setBarScale sizes the bar from
 * the pixel sizes worked out during init.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelribex.system.boss.R;

public class DataView extends RelativeLayout {

    private TextView nameView, valueView;
    private View barView;
    private float barWidth, barMaxHeight;
    
    public DataView(Context context) {
        super(context);
        init();
    }

    public DataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        
        // These lines turn 64 dp and 100 dp into pixels; at density 2.0 the bar is 128 px wide and
        // at most 200 px tall.
        this.barWidth = 64.0f * dm.density;
        this.barMaxHeight = 100.0f * dm.density;
        
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_main_finance_3, this, true);
        
        nameView = (TextView)findViewById(R.id.text_name);
        valueView = (TextView)findViewById(R.id.text_value);
        barView = findViewById(R.id.bar);
    }
    
    public void setName(String name) {
        nameView.setText(name);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
    
    public void setBarColor(int color) {
        barView.setBackgroundColor(color);
    }
    
    public void setBarScale(float scale) {
        // Height is barMaxHeight times scale, cut to an int; for example, scale 0.5 at density 2.0
        // gives 100 px. The new params replace the old ones, so the rules that place the bar above
        // the line view and centre it are added again on each call.
        LayoutParams lp = new LayoutParams((int)barWidth, (int)(barMaxHeight * scale));
        lp.addRule(RelativeLayout.ABOVE, R.id.line);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        barView.setLayoutParams(lp);
    }
}
