// Stand-in for the Phoenix pull-to-refresh variant's ExtraSunRefreshView (not served by any
// registry): what is drawn above a pulled ExtraPullToRefreshView, a plain sun that grows with the
// pull and a line of text, and the listener told when a refresh starts and stops.
package com.yalantis.phoenix.refresh_view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ExtraSunRefreshView {

    public interface OnExtraRefreshListener {
        void onStart();

        void onStop();
    }

    private static final int SKY = Color.rgb(0x4F, 0xA3, 0xE0);
    private static final int SUN = Color.rgb(0xFF, 0xC8, 0x2E);

    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
    private OnExtraRefreshListener listener;

    public ExtraSunRefreshView(float density) {
        this.density = density;
        sunPaint.setColor(SUN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setOnExtraRefreshListener(OnExtraRefreshListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) listener.onStart();
    }

    public void stop() {
        if (listener != null) listener.onStop();
    }

    /** Draws into a width x height area; pulled is 1 at the refresh distance. */
    public void draw(Canvas canvas, int width, int height, float pulled) {
        canvas.drawColor(SKY);
        float radius = 12 * density * Math.min(1f, pulled);
        canvas.drawCircle(width / 2f, height / 2f - 10 * density, radius, sunPaint);
        canvas.drawText(text, width / 2f, height / 2f + 24 * density, textPaint);
    }
}
