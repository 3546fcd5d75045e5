// Stand-in for MPAndroidChart 2.x LineChart (a renderer, so a plain one): keeps the data and the
// settings it is given, draws each data set as a polyline over its x labels, and zooms and
// scrolls horizontally (drag and two-finger spread) when touch is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    /**
     * Each data set is coloured by its index from these three fixed colours, whereas
     * MPAndroidChart draws a set in the colours held by the data set itself.
     */
    private static final int[] COLORS = {0xFF3F8FD2, 0xFFE0793A, 0xFF4CAF50};

    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat defaultFormat = new DecimalFormat("0.#");
    private final ScaleGestureDetector scaleDetector;
    private final float density;

    private LineData data;
    private String noDataText = "No chart data available.";
    private String description = "Description";
    private boolean touchEnabled = true;
    private boolean scaleEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private float lastX = Float.NaN;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(10 * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Without pinch zoom only the horizontal spread of the fingers counts.
                float factor = pinchZoom || detector.getPreviousSpanX() <= 0 ? detector.getScaleFactor()
                        : detector.getCurrentSpanX() / detector.getPreviousSpanX();
                viewPortHandler.zoomX(factor, detector.getFocusX());
                invalidate();
                return true;
            }
        });
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept; the stand-in zooms only horizontally, by the fingers' horizontal spread unless set. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /**
     * Multiplies the horizontal scale by scaleX around the pixel x. The vertical scale stays 1 (the
     * whole value range is always shown), so scaleY and y are not used.
     */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        viewPortHandler.zoomX(scaleX, x);
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, a tap highlights no value and a double tap does not zoom here; only
     * dragging and horizontal scaling are handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && event.getPointerCount() == 1 && !Float.isNaN(lastX)) {
                    viewPortHandler.scrollX(event.getX() - lastX);
                    invalidate();
                }
                lastX = event.getPointerCount() == 1 ? event.getX() : Float.NaN;
                break;
            default:
                lastX = Float.NaN;
                break;
        }
        return true;
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getYVals() != null && !set.getYVals().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float pad = 12 * density;
        float labelHeight = textPaint.getTextSize() + 4 * density;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF rect = viewPortHandler.getContentRect();
        // Room and min/max labels are made only for the right axis; MPAndroidChart also draws a
        // left axis by default, and this stub draws none.
        rect.set(pad, pad + (bottom ? 0 : labelHeight), getWidth() - pad - (axisRight.isEnabled() ? 36 * density : 0),
                getHeight() - pad - (bottom ? labelHeight : 0));
        viewPortHandler.scrollX(0f);

        List<String> xVals = data.getXVals();
        int count = xVals.size();
        float min = 0f;
        float max = 0f;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        if (max == min) {
            max = min + 1f;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFBBBBBB);
        float axisY = bottom ? rect.bottom : rect.top;
        canvas.drawLine(rect.left, axisY, rect.right, axisY, paint);
        if (axisRight.isEnabled()) {
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, paint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(defaultFormat.format(max), rect.right + 4 * density, rect.top + textPaint.getTextSize(), textPaint);
            canvas.drawText(defaultFormat.format(min), rect.right + 4 * density, rect.bottom, textPaint);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; i < xVals.size(); i++) {
            String label = xVals.get(i) == null ? "" : xVals.get(i);
            float x = xPixel(i, count, rect);
            float half = textPaint.measureText(label) / 2f;
            if (x - half > lastRight + 2 * density && x >= rect.left - 1 && x <= rect.right + 1) {
                float labelX = Math.max(half, Math.min(getWidth() - half, x));
                canvas.drawText(label, labelX, bottom ? rect.bottom + labelHeight : rect.top - 4 * density, textPaint);
                lastRight = x + half;
            }
        }

        canvas.save();
        canvas.clipRect(rect.left - pad / 2, 0, rect.right + pad / 2, getHeight());
        List<ILineDataSet> sets = data.getDataSets();
        for (int k = 0; k < sets.size(); k++) {
            drawDataSet(canvas, sets.get(k), k, count, min, max, rect);
        }
        canvas.restore();

        if (description != null && !description.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, getHeight() - 4 * density, textPaint);
        }
    }

    private float xPixel(int index, int count, RectF rect) {
        if (count < 2) {
            return rect.centerX();
        }
        return rect.left + viewPortHandler.getTransX() + index * rect.width() * viewPortHandler.getScaleX() / (count - 1);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, int count, float min, float max, RectF rect) {
        List<Entry> entries = set.getYVals();
        if (entries.isEmpty()) {
            return;
        }
        int color = COLORS[index % COLORS.length];
        Path line = new Path();
        float[] xs = new float[entries.size()];
        float[] ys = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            xs[i] = xPixel(entries.get(i).getXIndex(), count, rect);
            ys[i] = rect.bottom - (entries.get(i).getVal() - min) / (max - min) * rect.height();
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }

        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[xs.length - 1], rect.bottom);
            fill.lineTo(xs[0], rect.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color & 0x40FFFFFF);
                canvas.drawPath(fill, paint);
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        float radius = set.getCircleRadius() * density;
        ValueFormatter formatter = set.getValueFormatter();
        textPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = textPaint.getTextSize();
        textPaint.setTextSize(set.getValueTextSize() * density);
        for (int i = 0; i < xs.length; i++) {
            if (radius > 0) {
                canvas.drawCircle(xs[i], ys[i], radius, paint);
            }
            if (set.isDrawValuesEnabled()) {
                Entry e = entries.get(i);
                String text = formatter != null ? formatter.getFormattedValue(e.getVal(), e, index, viewPortHandler)
                        : defaultFormat.format(e.getVal());
                canvas.drawText(text, xs[i], ys[i] - radius - 3 * density, textPaint);
            }
        }
        textPaint.setTextSize(textSize);
    }
}
