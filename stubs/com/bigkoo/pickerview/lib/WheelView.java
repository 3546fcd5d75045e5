// Stand-in for Android-PickerView 2.x WheelView: a vertical wheel of the adapter's items with the
// current one in the middle between two lines and the label beside it. Dragging or flinging
// turns it; when it comes to rest on another item, that item becomes current and the
// item-selected listener is told its index.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;

    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private String label;
    private int currentItem;
    private int itemHeight;
    /** Offset of the wheel in pixels while it is dragged or turning; item i is at i * itemHeight. */
    private int scrollPos;
    private boolean moving;
    private float lastY;
    /** One frame of a fling or of the turn to the nearest item, run while the wheel is not held. */
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving || velocityTracker != null) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                scrollPos = clampPos(scroller.getCurrY());
                invalidate();
                schedule();
            } else {
                settle();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                    getResources().getDisplayMetrics()));
            itemHeight = Math.round(textPaint.getTextSize() * 2);
            requestLayout();
            invalidate();
        }
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Not checked against the adapter; an index it has no item for shows an empty middle. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        moving = false;
        currentItem = index;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String itemText(int index) {
        Object item = index >= 0 && index < count() ? adapter.getItem(index) : null;
        return item == null ? "" : String.valueOf(item);
    }

    /**
     * The wheel always stops at its first and last item; the library's WheelView can also turn
     * cyclically, which this stub has no setting for.
     */
    private int clampPos(int pos) {
        return Math.max(0, Math.min(Math.max(0, count() - 1) * itemHeight, pos));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        for (int i = 0; i < count(); i++) {
            width = Math.max(width, textPaint.measureText(itemText(i)));
        }
        if (label != null) {
            width += textPaint.measureText(label) * 2 + itemHeight / 2f;
        }
        int w = (int) width + itemHeight + getPaddingLeft() + getPaddingRight();
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int pos = moving ? scrollPos : currentItem * itemHeight;
        int first = (int) Math.floor((pos - centerY) / itemHeight) - 1;
        int last = (int) Math.ceil((pos + centerY) / itemHeight) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = Math.max(0, first); i <= Math.min(count() - 1, last); i++) {
            float y = centerY + i * itemHeight - pos;
            boolean middle = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(middle ? 0xFF333333 : 0xFFAAAAAA);
            canvas.drawText(itemText(i), centerX, y + baselineShift, textPaint);
        }
        if (label != null) {
            float widest = textPaint.measureText(itemText(count() - 1));
            textPaint.setColor(0xFF333333);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, centerX + widest / 2f + itemHeight / 4f, centerY + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!moving) {
                    scrollPos = clampPos(currentItem * itemHeight);
                }
                scroller.forceFinished(true);
                moving = true;
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollPos = clampPos(scrollPos + Math.round(lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollPos, 0, Math.round(-velocity), 0, 0, 0, clampPos(Integer.MAX_VALUE));
                    schedule();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private void schedule() {
        removeCallbacks(step);
        postOnAnimation(step);
    }

    /** Turns to the nearest item, then makes it current once the wheel is there. */
    private void settle() {
        int index = Math.round(scrollPos / (float) itemHeight);
        int target = clampPos(index * itemHeight);
        if (scrollPos != target) {
            scroller.startScroll(0, scrollPos, 0, target - scrollPos, 150);
            schedule();
            return;
        }
        moving = false;
        index = target / itemHeight;
        invalidate();
        if (index != currentItem) {
            currentItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }
}
