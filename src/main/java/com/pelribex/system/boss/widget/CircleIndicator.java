/*
 * Draws a centred row of dots, one per page of the attached ViewPager's adapter, sized in
 * density-independent units. The current page's dot is filled brighter than the rest, and every
 * dot is outlined. setViewPager moves the listener from any earlier pager, reads the starting page
 * and asks for a new layout. From then on the listener updates currentPage on each selection and
 * redraws. Measuring and drawing both read the dot count from the pager's adapter at the moment
 * they run.
 */
package com.pelribex.system.boss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled. It follows the pager through
 * addOnPageChangeListener, so the pager's own setOnPageChangeListener stays free for the host.
 */
public class CircleIndicator extends View {
    private static final int SELECTED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0x80FFFFFF;
    private static final int OUTLINE_COLOR = 0x60000000;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private float gap;
    private ViewPager viewPager;
    private int currentPage;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only selection is tracked, so the highlight jumps when a page is selected rather
            // than following a drag.
            currentPage = position;
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 8 * density;
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(density);
        outlinePaint.setColor(OUTLINE_COLOR);
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the previous pager keeps its page changes from moving this indicator's
        // highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        // The listener only reports later changes, so the starting page is read here.
        currentPage = viewPager.getCurrentItem();
        // The page count may differ from the old pager's, and the measured width depends on it.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example at density 1 with 3 pages: 3 * 8 + 2 * 8 = 40, so the width becomes 42 plus the
        // horizontal padding.
        float dots = count == 0 ? 0 : count * 2 * radius + (count - 1) * gap;
        int width = (int) Math.ceil(dots + 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius + 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // The row of dots is centred in the space left inside the padding.
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // When the view is narrower than the row, this offset is negative and the dots spill
        // evenly past both edges.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + radius + i * (2 * radius + gap);
            fillPaint.setColor(i == currentPage ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawCircle(cx, cy, radius, fillPaint);
            canvas.drawCircle(cx, cy, radius, outlinePaint);
        }
    }
}
