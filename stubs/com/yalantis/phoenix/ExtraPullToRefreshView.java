// Stand-in for the Phoenix pull-to-refresh variant's ExtraPullToRefreshView (not served by any
// registry): a PullToRefreshView that shows a sun and a line of text while pulled and tells an
// ExtraSunRefreshView.OnExtraRefreshListener when a refresh starts and stops.
package com.yalantis.phoenix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.yalantis.phoenix.refresh_view.ExtraSunRefreshView;

public class ExtraPullToRefreshView extends PullToRefreshView {

    private final ExtraSunRefreshView refreshView;

    public ExtraPullToRefreshView(Context context) {
        this(context, null);
    }

    public ExtraPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshView = new ExtraSunRefreshView(getResources().getDisplayMetrics().density);
    }

    /** The text shown under the sun while pulling. */
    public void setText(String text) {
        refreshView.setText(text);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        refreshView.setTypeface(typeface);
        invalidate();
    }

    public void setOnExtraRefreshListener(ExtraSunRefreshView.OnExtraRefreshListener listener) {
        refreshView.setOnExtraRefreshListener(listener);
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        if (refreshing) refreshView.start();
        else refreshView.stop();
    }

    @Override
    protected void drawPullArea(Canvas canvas, int height, float pulled) {
        refreshView.draw(canvas, getWidth() - getPaddingLeft() - getPaddingRight(), height, pulled);
    }
}
