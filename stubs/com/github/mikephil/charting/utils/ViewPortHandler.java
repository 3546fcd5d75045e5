// Stand-in for MPAndroidChart 2.x ViewPortHandler: the chart's content area and its horizontal
// zoom and scroll.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF contentRect = new RectF();
    float scaleX = 1f;
    float transX = 0f;

    public RectF getContentRect() {
        return contentRect;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getTransX() {
        return transX;
    }

    /** Scales by the factor around the pixel x; the scale never falls below 1. */
    public void zoomX(float factor, float x) {
        float scale = Math.max(1f, scaleX * factor);
        transX = x - (x - contentRect.left - transX) * scale / scaleX - contentRect.left;
        scaleX = scale;
        scrollX(0f);
    }

    /** Moves the content by dx pixels, kept so that no empty space shows beside it. */
    public void scrollX(float dx) {
        float min = -contentRect.width() * (scaleX - 1f);
        transX = Math.min(0f, Math.max(min, transX + dx));
    }
}
